package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Stand-in for NeoForge's EntityJoinLevelEvent, plain: an entity added to a level. */
public class EntityJoinLevelEvent extends EntityEvent {

    /**
     * Unlike NeoForge's event, this one cannot be cancelled and has no loaded-from-disk flag.
     */
    public EntityJoinLevelEvent(Entity entity, Level level) {
        super(entity, level);
    }
}
