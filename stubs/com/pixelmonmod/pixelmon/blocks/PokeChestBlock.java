package com.pixelmonmod.pixelmon.blocks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Stand-in for Pixelmon's Poké Loot chest block, plain. */
public class PokeChestBlock extends Block {

    public PokeChestBlock(ResourceLocation registryName) {
        super(registryName);
    }
}
