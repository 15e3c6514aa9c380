package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's built-in registries, plain: a block answers with the name it was made with. */
public final class BuiltInRegistries {

    public static final Registry<Block> BLOCK = Block::registryName;

    private BuiltInRegistries() {}
}
