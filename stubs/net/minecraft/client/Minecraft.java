package net.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Stand-in for Minecraft's client, plain: the level and player the host set, the connection, the
 * texture manager, and the queue of tasks for the main thread (the one it started on, which renders),
 * which the host runs each frame.
 */
public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public ClientPacketListener connection;
    public final Options options = new Options();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    private Minecraft() {
        RenderSystem.initRenderThread();
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /**
     * Every task is queued here, even one sent from the main thread. Minecraft's execute runs such
     * a task at once when it is called on the main thread outside a running task, and queues it
     * only otherwise.
     */
    public synchronized void execute(Runnable task) {
        tasks.add(task);
    }

    /** The host runs the queued tasks on the main thread. */
    public void runTasks() {
        Runnable task;
        while ((task = poll()) != null) {
            task.run();
        }
    }

    private synchronized Runnable poll() {
        return tasks.poll();
    }
}
