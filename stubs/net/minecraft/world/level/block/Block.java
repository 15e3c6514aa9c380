package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Block, plain: a block type made with its registry name. */
public class Block {

    private final ResourceLocation registryName;

    public Block(ResourceLocation registryName) {
        this.registryName = registryName;
    }

    /** Read by the BLOCK registry stand-in. */
    public ResourceLocation registryName() {
        return registryName;
    }
}
