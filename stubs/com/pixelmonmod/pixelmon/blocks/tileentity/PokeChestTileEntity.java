package com.pixelmonmod.pixelmon.blocks.tileentity;

import com.pixelmonmod.pixelmon.blocks.enums.EnumPokeChestType;
import com.pixelmonmod.pixelmon.blocks.enums.EnumPokechestVisibility;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Pixelmon's Poké Loot chest block entity, plain: its visibility and chest type. */
public class PokeChestTileEntity extends BlockEntity {

    private final EnumPokechestVisibility visibility;
    private final EnumPokeChestType chestType;

    public PokeChestTileEntity(BlockPos pos, BlockState state, EnumPokechestVisibility visibility, EnumPokeChestType chestType) {
        super(pos, state);
        this.visibility = visibility;
        this.chestType = chestType;
    }

    public EnumPokechestVisibility getVisibility() {
        return visibility;
    }

    public EnumPokeChestType getChestType() {
        return chestType;
    }
}
