package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;

/** Stand-in for Minecraft's AbstractTexture, plain: binding makes it the texture GL answers about. */
public abstract class AbstractTexture {

    public void bind() {
        GlStateManager._bindTexture(this);
    }

    /** What this texture holds on the GPU, or null when nothing was uploaded. */
    public abstract NativeImage uploaded();
}
