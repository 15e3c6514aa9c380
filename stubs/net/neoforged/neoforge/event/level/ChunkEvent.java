package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;

/** Stand-in for NeoForge's chunk events, plain: the level and the chunk. */
public abstract class ChunkEvent extends LevelEvent {

    private final ChunkAccess chunk;

    protected ChunkEvent(LevelAccessor level, ChunkAccess chunk) {
        super(level);
        this.chunk = chunk;
    }

    public ChunkAccess getChunk() {
        return chunk;
    }

    /** A chunk was loaded. */
    public static class Load extends ChunkEvent {
        /**
         * Lacks NeoForge's flag for newly generated chunks.
         */
        public Load(LevelAccessor level, ChunkAccess chunk) {
            super(level, chunk);
        }
    }
}
