package net.minecraft.client;

/** Stand-in for Minecraft's client options, plain: the render distance in chunks. */
public class Options {

    public int renderDistance = 12;

    /**
     * Minecraft also caps this by the server's view distance; this stub does not.
     */
    public int getEffectiveRenderDistance() {
        return renderDistance;
    }
}
