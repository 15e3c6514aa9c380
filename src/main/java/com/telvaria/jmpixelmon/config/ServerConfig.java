/*
 * Defines the server-side sync switches and the refresh period as a NeoForge config spec, with
 * every key at the top level because no section is pushed. Each value is created by a static field
 * initializer using the shared builder, and SPEC is built last. loaded() reports whether the spec
 * has been loaded.
 */
package com.telvaria.jmpixelmon.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** What the server sends to TelvaRia clients. */
public final class ServerConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Field initializers run top to bottom, so BUILDER must stay declared above this first define
     * and SPEC below the last one.
     */
    public static final ModConfigSpec.BooleanValue SYNC_RAIDS = BUILDER
            .comment("Send the position of raid dens (Max Raids / Tera Raids) to players that have TelvaRia installed.")
            .translation("telvaria_journeymap.configuration.syncRaids")
            .define("syncRaids", true);

    public static final ModConfigSpec.BooleanValue SYNC_POKESTOPS = BUILDER
            .comment("Send the position of PokéStops to players that have TelvaRia installed.")
            .translation("telvaria_journeymap.configuration.syncPokestops")
            .define("syncPokestops", true);

    public static final ModConfigSpec.BooleanValue SYNC_POKELOOT = BUILDER
            .comment("Send the position of Poké Loot to players that have TelvaRia installed.")
            .translation("telvaria_journeymap.configuration.syncPokeloot")
            .define("syncPokeloot", true);

    /**
     * Defaults to false; the client's showHiddenPokeloot comment points to this key.
     */
    public static final ModConfigSpec.BooleanValue SYNC_HIDDEN_POKELOOT = BUILDER
            .comment("Also send hidden Poké Loot (the ones meant to be found with the Dowsing Machine).")
            .translation("telvaria_journeymap.configuration.syncHiddenPokeloot")
            .define("syncHiddenPokeloot", false);

    public static final ModConfigSpec.BooleanValue SYNC_WORMHOLES = BUILDER
            .comment("Send the position of open Ultra Wormholes to players that have TelvaRia installed.")
            .translation("telvaria_journeymap.configuration.syncWormholes")
            .define("syncWormholes", true);

    /**
     * The default of 40 ticks is 2 seconds; the allowed range runs from 10 ticks (0.5 s) to 1200
     * ticks (60 s).
     */
    public static final ModConfigSpec.IntValue REFRESH_TICKS = BUILDER
            .comment("How often (in ticks) raid states are refreshed and changes are sent to players. 20 ticks = 1 second.")
            .translation("telvaria_journeymap.configuration.refreshTicks")
            .defineInRange("refreshTicks", 40, 10, 1200);

    public static final ModConfigSpec SPEC = BUILDER.build();

    private ServerConfig() {}

    /** True once the config has been loaded. */
    public static boolean loaded() {
        return SPEC.isLoaded();
    }
}
