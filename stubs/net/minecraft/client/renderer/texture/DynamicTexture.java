package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import journeymap.client.texture.TextureAccess;

/**
 * Stand-in for Minecraft's DynamicTexture, plain: a texture that keeps its pixels in memory. Like
 * JourneyMap does at run time, it carries a display size, which starts at the image size.
 */
public class DynamicTexture extends AbstractTexture implements TextureAccess {

    private final NativeImage pixels;
    private int displayWidth;
    private int displayHeight;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
        this.displayWidth = pixels.getWidth();
        this.displayHeight = pixels.getHeight();
    }

    public NativeImage getPixels() {
        return pixels;
    }

    @Override
    public NativeImage uploaded() {
        return pixels;
    }

    @Override
    public boolean journeymap$hasImage() {
        return pixels != null;
    }

    @Override
    public int journeymap$getWidth() {
        return displayWidth;
    }

    @Override
    public int journeymap$getHeight() {
        return displayHeight;
    }

    @Override
    public void journeymap$setDisplayWidth(int width) {
        displayWidth = width;
    }

    @Override
    public void journeymap$setDisplayHeight(int height) {
        displayHeight = height;
    }
}
