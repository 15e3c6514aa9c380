package com.mojang.blaze3d.systems;

/** Stand-in for Minecraft's RenderSystem, plain: the render thread is the one the client started on. */
public final class RenderSystem {

    private static Thread renderThread;

    private RenderSystem() {}

    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }
}
