package com.pixelmonmod.pixelmon.entities.pixelmon;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Stand-in for Pixelmon's Pokémon entity, plain: its sprite. */
public class PixelmonEntity extends Entity {

    private final ResourceLocation sprite;

    public PixelmonEntity(ResourceLocation sprite) {
        this.sprite = sprite;
    }

    public ResourceLocation getSprite() {
        return sprite;
    }
}
