package com.pixelmonmod.pixelmon.api.texture;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Pixelmon's skin source, plain: the skin, or null while it is not there yet. */
@FunctionalInterface
public interface TextureProvider {

    ResourceLocation texture();
}
