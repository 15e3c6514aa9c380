package com.mojang.blaze3d.systems;

/** Stand-in for Minecraft's RenderSystem, plain: the render thread is the one that first asks. */
public final class RenderSystem {

    private static final Thread RENDER_THREAD = Thread.currentThread();

    private RenderSystem() {}

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == RENDER_THREAD;
    }
}
