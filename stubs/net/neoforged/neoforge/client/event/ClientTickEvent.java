package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's client tick events, plain. */
public abstract class ClientTickEvent extends Event {

    /** After the client ticked. */
    public static class Post extends ClientTickEvent {
    }
}
