package com.pixelmonmod.pixelmon.blocks.enums;

/** Stand-in for Pixelmon's Poké Loot visibility, plain. */
public enum EnumPokechestVisibility {
    Visible, Hidden
}
