/*
 * Declares the client's marker preferences as a NeoForge config spec, grouped into npc, markers
 * and sizes sections, and exposes them as static values that other code reads through get(). The
 * static block fills the value fields using the shared builder, and SPEC is built from that
 * builder only after the block has run. loaded() reports whether the spec has been loaded.
 * markerHash() folds the marker toggles and sizes into one int computed from their current values,
 * and returns 0 until the spec is loaded.
 */
package com.telvaria.jmpixelmon.config;

import java.util.Objects;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Client-side preferences for the TelvaRia markers. */
public final class ClientConfig {

    /**
     * Shared by the static block and the SPEC initializer, and declared above both so it is
     * already set when the static block runs.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue SHOW_NPC_HEADS;
    public static final ModConfigSpec.BooleanValue SHOW_MAX_RAIDS;
    public static final ModConfigSpec.BooleanValue SHOW_TERA_RAIDS;
    public static final ModConfigSpec.BooleanValue SHOW_EMPTY_DENS;
    public static final ModConfigSpec.BooleanValue SHOW_POKESTOPS;
    public static final ModConfigSpec.BooleanValue SHOW_POKELOOT;
    public static final ModConfigSpec.BooleanValue SHOW_HIDDEN_POKELOOT;
    public static final ModConfigSpec.BooleanValue SHOW_WORMHOLES;
    public static final ModConfigSpec.BooleanValue RAID_BOSS_SPRITE;
    public static final ModConfigSpec.BooleanValue SHOW_LABELS;
    public static final ModConfigSpec.IntValue RAID_SIZE;
    public static final ModConfigSpec.IntValue POKESTOP_SIZE;
    public static final ModConfigSpec.IntValue POKELOOT_SIZE;
    public static final ModConfigSpec.IntValue WORMHOLE_SIZE;

    static {
        // Each push opens a nested section, so this value lives under the key npc.showNpcHeads.
        // The pushes and pops below are balanced, so the builder is back at the root when SPEC is
        // built.
        BUILDER.push("npc");
        SHOW_NPC_HEADS = BUILDER
                .comment("Show Pixelmon NPCs on the map with the head of their skin, at the same size as Pokémon sprites.")
                .translation("telvaria_journeymap.configuration.showNpcHeads")
                .define("showNpcHeads", true);

        // Closes the npc section and opens markers in one chain, so every toggle down to
        // SHOW_LABELS is stored under markers.
        BUILDER.pop().push("markers");

        SHOW_MAX_RAIDS = BUILDER
                .comment("Show Max Raids (Dynamax raid dens) on the map.")
                .translation("telvaria_journeymap.configuration.showMaxRaids")
                .define("showMaxRaids", true);

        SHOW_TERA_RAIDS = BUILDER
                .comment("Show Tera Raids on the map.")
                .translation("telvaria_journeymap.configuration.showTeraRaids")
                .define("showTeraRaids", true);

        SHOW_EMPTY_DENS = BUILDER
                .comment("Also show raid dens that currently have no raid.")
                .translation("telvaria_journeymap.configuration.showEmptyDens")
                .define("showEmptyDens", false);

        SHOW_POKESTOPS = BUILDER
                .comment("Show PokéStops on the map.")
                .translation("telvaria_journeymap.configuration.showPokestops")
                .define("showPokestops", true);

        SHOW_POKELOOT = BUILDER
                .comment("Show Poké Loot on the map (with the icon of their Poké Ball).")
                .translation("telvaria_journeymap.configuration.showPokeloot")
                .define("showPokeloot", true);

        // Both this key and ServerConfig.SYNC_HIDDEN_POKELOOT default to false.
        SHOW_HIDDEN_POKELOOT = BUILDER
                .comment("Also show hidden Poké Loot (the ones meant to be found with the Dowsing Machine).",
                        "On a server, this also requires 'syncHiddenPokeloot' in the server config.")
                .translation("telvaria_journeymap.configuration.showHiddenPokeloot")
                .define("showHiddenPokeloot", false);

        SHOW_WORMHOLES = BUILDER
                .comment("Show Ultra Wormholes on the map while they are open.")
                .translation("telvaria_journeymap.configuration.showWormholes")
                .define("showWormholes", true);

        RAID_BOSS_SPRITE = BUILDER
                .comment("Use the sprite of the raid boss as raid marker instead of the raid icon.")
                .translation("telvaria_journeymap.configuration.raidBossSprite")
                .define("raidBossSprite", false);

        SHOW_LABELS = BUILDER
                .comment("Write a short label (raid boss name, 'PokéStop', ...) under the markers.")
                .translation("telvaria_journeymap.configuration.showLabels")
                .define("showLabels", false);

        BUILDER.pop().push("sizes");

        // Marker sizes are in pixels, from 8 to 96. Raids and PokéStops default to 32, Poké Loot
        // to 24.
        RAID_SIZE = BUILDER
                .comment("Size of raid markers on the map, in pixels.")
                .translation("telvaria_journeymap.configuration.raidSize")
                .defineInRange("raidSize", 32, 8, 96);

        POKESTOP_SIZE = BUILDER
                .comment("Size of PokéStop markers on the map, in pixels (multiples of 16 look sharpest).")
                .translation("telvaria_journeymap.configuration.pokestopSize")
                .defineInRange("pokestopSize", 32, 8, 96);

        POKELOOT_SIZE = BUILDER
                .comment("Size of Poké Loot markers on the map, in pixels (multiples of 16 look sharpest).")
                .translation("telvaria_journeymap.configuration.pokelootSize")
                .defineInRange("pokelootSize", 24, 8, 96);

        // Unlike the other sizes, wormhole markers accept up to 128 pixels and default to 48.
        WORMHOLE_SIZE = BUILDER
                .comment("Size of Ultra Wormhole markers on the map, in pixels.")
                .translation("telvaria_journeymap.configuration.wormholeSize")
                .defineInRange("wormholeSize", 48, 8, 128);

        // Closes sizes, leaving the builder at the root for build().
        BUILDER.pop();
    }

    /**
     * Static initializers run in textual order, so this build() sees every value defined in the
     * static block above; moving it above the block would build a spec without them.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private ClientConfig() {}

    /** True once the config has been loaded. */
    public static boolean loaded() {
        // The get() calls in markerHash are guarded by this check.
        return SPEC.isLoaded();
    }

    /** Combined hash of the settings that affect marker rendering (changes when one toggle flips). */
    public static int markerHash() {
        // NeoForge config values refuse get() before their spec is loaded, so 0 is returned until
        // then.
        if (!loaded()) {
            return 0;
        }
        // Objects.hash boxes the thirteen values and combines them in this order. SHOW_NPC_HEADS
        // is not included, so flipping it leaves the result unchanged.
        return Objects.hash(SHOW_MAX_RAIDS.get(), SHOW_TERA_RAIDS.get(), SHOW_EMPTY_DENS.get(),
                SHOW_POKESTOPS.get(), SHOW_POKELOOT.get(), SHOW_HIDDEN_POKELOOT.get(),
                SHOW_WORMHOLES.get(), RAID_BOSS_SPRITE.get(), SHOW_LABELS.get(),
                RAID_SIZE.get(), POKESTOP_SIZE.get(), POKELOOT_SIZE.get(), WORMHOLE_SIZE.get());
    }
}
