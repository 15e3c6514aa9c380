package net.minecraft.core;

/** Stand-in for Minecraft's HolderLookup, plain: saved data is handed a provider it does not use. */
public interface HolderLookup {

    /** The registries a save or load may read. */
    interface Provider {
    }
}
