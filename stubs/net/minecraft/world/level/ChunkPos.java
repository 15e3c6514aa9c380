package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's ChunkPos, real: a 16x16 column and its packed long. */
public class ChunkPos {

    /**
     * Unlike Minecraft's ChunkPos, there is no equals or hashCode, so instances compare by
     * identity.
     */
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.x() >> 4, pos.z() >> 4);
    }

    public ChunkPos(long packed) {
        this((int) packed, (int) (packed >>> 32));
    }

    public static long asLong(int x, int z) {
        return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32;
    }

    public static long asLong(BlockPos pos) {
        return asLong(pos.x() >> 4, pos.z() >> 4);
    }

    public long toLong() {
        return asLong(x, z);
    }
}
