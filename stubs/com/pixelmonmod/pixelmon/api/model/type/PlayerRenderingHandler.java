package com.pixelmonmod.pixelmon.api.model.type;

import com.pixelmonmod.pixelmon.api.model.RenderingHandler;
import com.pixelmonmod.pixelmon.api.texture.TextureProvider;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Pixelmon's player-model rendering, plain: the skin once resolved, and where it comes from. */
public class PlayerRenderingHandler extends RenderingHandler {

    private ResourceLocation cachedTexture;
    private final TextureProvider texture;

    public PlayerRenderingHandler(TextureProvider texture, ResourceLocation cachedTexture) {
        this.texture = texture;
        this.cachedTexture = cachedTexture;
    }

    public ResourceLocation texture() {
        if (cachedTexture == null) {
            cachedTexture = texture.texture();
        }
        return cachedTexture;
    }
}
