package com.pixelmonmod.pixelmon.api.pokemon.species;

/** Stand-in for Pixelmon's species, plain: its name's translation key. */
public class Species {

    private final String nameTranslationKey;

    public Species(String nameTranslationKey) {
        this.nameTranslationKey = nameTranslationKey;
    }

    public String getNameTranslationKey() {
        return nameTranslationKey;
    }
}
