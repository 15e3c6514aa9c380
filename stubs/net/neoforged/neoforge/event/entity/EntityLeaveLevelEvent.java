package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Stand-in for NeoForge's EntityLeaveLevelEvent, plain: an entity taken out of a level (its removal reason says why). */
public class EntityLeaveLevelEvent extends EntityEvent {

    public EntityLeaveLevelEvent(Entity entity, Level level) {
        super(entity, level);
    }
}
