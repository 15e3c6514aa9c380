package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.species.Species;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Pixelmon's Pokémon, plain: its species and sprite. */
public class Pokemon {

    private final Species species;
    private final ResourceLocation sprite;

    public Pokemon(Species species, ResourceLocation sprite) {
        this.species = species;
        this.sprite = sprite;
    }

    public Species getSpecies() {
        return species;
    }

    public ResourceLocation getSprite() {
        return sprite;
    }
}
