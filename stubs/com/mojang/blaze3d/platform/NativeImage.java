package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for Minecraft's NativeImage, real: pixels in memory as ABGR ints, read from PNG with
 * javax.imageio. Downloading from the GPU copies the bound stand-in texture.
 */
public class NativeImage implements AutoCloseable {

    private final int width;
    private final int height;
    private int[] pixels;

    /** The pixels start transparent whatever {@code useCalloc} says. */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage png = ImageIO.read(in);
        if (png == null) {
            throw new IOException("Not an image");
        }
        NativeImage image = new NativeImage(png.getWidth(), png.getHeight(), false);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                int argb = png.getRGB(x, y);
                image.setPixelRGBA(x, y, (argb & 0xFF00FF00) | (argb >> 16 & 0xFF) | (argb & 0xFF) << 16);
            }
        }
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The ABGR pixel, despite the name. */
    public int getPixelRGBA(int x, int y) {
        // No bounds check here: an x past the width reads the next row, where Minecraft's throws
        // IllegalArgumentException.
        return pixels()[y * width + x];
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        pixels()[y * width + x] = abgr;
    }

    /** Copies level 0 of the bound texture, as far as it fits. */
    public void downloadTexture(int level, boolean opaque) {
        // The opaque flag is ignored, where Minecraft's sets every alpha to full when it is true.
        NativeImage src = GlStateManager.boundImage();
        for (int y = 0; src != null && y < Math.min(height, src.height); y++) {
            for (int x = 0; x < Math.min(width, src.width); x++) {
                setPixelRGBA(x, y, src.getPixelRGBA(x, y));
            }
        }
    }

    private int[] pixels() {
        if (pixels == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
        return pixels;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
