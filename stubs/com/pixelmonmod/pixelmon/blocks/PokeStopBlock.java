package com.pixelmonmod.pixelmon.blocks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Stand-in for Pixelmon's PokéStop block, plain. */
public class PokeStopBlock extends Block {

    public PokeStopBlock(ResourceLocation registryName) {
        super(registryName);
    }
}
