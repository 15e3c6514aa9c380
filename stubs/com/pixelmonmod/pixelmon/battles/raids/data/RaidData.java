package com.pixelmonmod.pixelmon.battles.raids.data;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.battles.raids.RaidType;

import net.minecraft.core.Holder;

/** Stand-in for Pixelmon's raid data, plain: the raid's type, boss and stars. */
public class RaidData {

    private final Holder<RaidType> type;
    private final Pokemon pokemon;
    private final int stars;

    public RaidData(Holder<RaidType> type, Pokemon pokemon, int stars) {
        this.type = type;
        this.pokemon = pokemon;
        this.stars = stars;
    }

    public Holder<RaidType> getType() {
        return type;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public int getStars() {
        return stars;
    }
}
