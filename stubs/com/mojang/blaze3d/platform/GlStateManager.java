package com.mojang.blaze3d.platform;

import net.minecraft.client.renderer.texture.AbstractTexture;

import org.lwjgl.opengl.GL11;

/** Stand-in for Minecraft's GL state, plain: answers from the bound stand-in texture. */
public final class GlStateManager {

    private static AbstractTexture bound;

    private GlStateManager() {}

    /**
     * Takes the texture object itself, unlike Minecraft's, which takes a GL texture id.
     */
    public static void _bindTexture(AbstractTexture texture) {
        bound = texture;
    }

    static NativeImage boundImage() {
        return bound == null ? null : bound.uploaded();
    }

    public static int _getTexLevelParameter(int target, int level, int pname) {
        NativeImage image = boundImage();
        if (image == null || level != 0) {
            return 0;
        }
        return pname == GL11.GL_TEXTURE_WIDTH ? image.getWidth() : pname == GL11.GL_TEXTURE_HEIGHT ? image.getHeight() : 0;
    }
}
