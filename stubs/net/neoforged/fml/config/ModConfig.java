package net.neoforged.fml.config;

/** Stand-in for NeoForge's ModConfig, plain: the kinds of config file. */
public final class ModConfig {

    private ModConfig() {}

    /** Where a config lives and who reads it. */
    public enum Type {
        /**
         * Only two kinds here; NeoForge also has COMMON and STARTUP.
         */
        CLIENT, SERVER
    }
}
