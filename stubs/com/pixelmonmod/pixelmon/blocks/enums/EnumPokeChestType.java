package com.pixelmonmod.pixelmon.blocks.enums;

/** Stand-in for Pixelmon's Poké Loot chest types, plain. */
public enum EnumPokeChestType {
    POKEBALL, ULTRABALL, MASTERBALL, BEASTBALL, SPECIAL
}
