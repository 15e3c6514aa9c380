package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

/** Stand-in for Minecraft's LevelChunk, plain: a fully loaded chunk. */
public class LevelChunk extends ChunkAccess {

    public LevelChunk(ChunkPos pos) {
        super(pos);
    }
}
