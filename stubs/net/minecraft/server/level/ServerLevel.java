package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** Stand-in for Minecraft's ServerLevel, plain: a dimension of the server with its saved data. */
public class ServerLevel extends Level {

    private final DimensionDataStorage dataStorage;

    /** Joins the server's levels. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension);
        this.dataStorage = dataStorage;
        server.getAllLevels().add(this);
    }

    public List<ServerPlayer> players() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public Entity getEntity(UUID uuid) {
        return entities.stream().filter(e -> e.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /** Entities are loaded with their chunk. */
    public boolean areEntitiesLoaded(long chunkPos) {
        // True here whenever the chunk is loaded; in Minecraft, entities load apart from their
        // chunk and can come later.
        return getChunkSource().getChunkNow((int) chunkPos, (int) (chunkPos >>> 32)) != null;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }
}
