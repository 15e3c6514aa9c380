package net.minecraft.world.level.chunk.status;

/** Stand-in for Minecraft's ChunkStatus, plain: only FULL is asked for. */
public final class ChunkStatus {

    public static final ChunkStatus FULL = new ChunkStatus();

    private ChunkStatus() {}
}
