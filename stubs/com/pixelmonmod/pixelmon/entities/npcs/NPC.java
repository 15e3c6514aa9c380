package com.pixelmonmod.pixelmon.entities.npcs;

import com.pixelmonmod.pixelmon.api.model.RenderingHandler;

import net.minecraft.world.entity.Entity;

/** Stand-in for Pixelmon's NPC, plain: how it is rendered. */
public class NPC extends Entity {

    private final RenderingHandler renderingHandler;

    public NPC(RenderingHandler renderingHandler) {
        this.renderingHandler = renderingHandler;
    }

    public RenderingHandler getRenderingHandler() {
        return renderingHandler;
    }
}
