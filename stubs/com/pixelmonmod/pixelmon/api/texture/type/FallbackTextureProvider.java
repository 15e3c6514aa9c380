package com.pixelmonmod.pixelmon.api.texture.type;

import com.pixelmonmod.pixelmon.api.texture.TextureProvider;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Pixelmon's fixed skin source, plain. */
public class FallbackTextureProvider implements TextureProvider {

    private final ResourceLocation skin;

    public FallbackTextureProvider(ResourceLocation skin) {
        this.skin = skin;
    }

    @Override
    public ResourceLocation texture() {
        return skin;
    }
}
