package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/** Stand-in for Minecraft's chunk caches, plain: the loaded chunks of one level. */
public class ChunkSource {

    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public LevelChunk getChunkNow(int x, int z) {
        return chunks.get(ChunkPos.asLong(x, z));
    }

    /** Only loaded chunks: nothing here generates or loads one. */
    public LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load) {
        return getChunkNow(x, z);
    }

    /** The host loads a chunk; the load event is the host's to post. */
    public void add(LevelChunk chunk) {
        chunks.put(chunk.getPos().toLong(), chunk);
    }

    public void drop(ChunkPos pos) {
        chunks.remove(pos.toLong());
    }
}
