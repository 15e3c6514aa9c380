package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;

/** Stand-in for Minecraft's Level, plain: a dimension holding its loaded chunks and entities. */
public abstract class Level implements LevelAccessor {

    protected final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final ChunkSource chunkSource = new ChunkSource();

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    public boolean isLoaded(BlockPos pos) {
        return chunkSource.getChunkNow(pos.x() >> 4, pos.z() >> 4) != null;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        // An unloaded chunk gives null here; Minecraft's getBlockEntity on the server thread loads
        // the chunk first.
        LevelChunk chunk = chunkSource.getChunkNow(pos.x() >> 4, pos.z() >> 4);
        return chunk == null ? null : chunk.getBlockEntities().get(pos);
    }

    /** The host adds an entity; the join event is the host's to post. */
    public void addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
    }

    /** The host takes an entity out, after {@link Entity#remove}. */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
