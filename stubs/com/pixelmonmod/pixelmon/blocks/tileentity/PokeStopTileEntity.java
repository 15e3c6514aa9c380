package com.pixelmonmod.pixelmon.blocks.tileentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Pixelmon's PokéStop block entity, plain. */
public class PokeStopTileEntity extends BlockEntity {

    public PokeStopTileEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
