package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ClientLevel, plain: the entities and chunks the client has. */
public class ClientLevel extends Level {

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public Iterable<Entity> entitiesForRendering() {
        // This returns a copy here, while Minecraft returns a live view of the entities.
        return List.copyOf(entities);
    }
}
