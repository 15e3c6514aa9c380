/*
 * Rebuilds JourneyMap markers from the client POI store whenever the store's version or the marker
 * config hash changes. Each tick compares both against the values from the last fully successful
 * sync. When they differ, sync builds the set of wanted markers, removes shown overlays that no
 * longer match, and shows the missing ones. The static api, SHOWN map and last-seen values are
 * shared state. init must supply the API before tick does anything, and forceResync empties the
 * map so the next tick re-adds every marker.
 */
package com.telvaria.jmpixelmon.client.jm;

import com.telvaria.jmpixelmon.TelvaRia;
import com.telvaria.jmpixelmon.client.ClientPoiStore;
import com.telvaria.jmpixelmon.config.ClientConfig;
import com.telvaria.jmpixelmon.poi.Poi;
import com.telvaria.jmpixelmon.poi.PoiFactory;
import com.telvaria.jmpixelmon.poi.PoiType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.display.MarkerOverlay;
import journeymap.api.v2.client.model.MapImage;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Reconciles {@link ClientPoiStore} with JourneyMap markers.
 * Markers that are gone, changed or toggled off are removed, new
 * ones are shown; a refused marker makes the next tick retry.
 */
public final class MarkerManager {

    private static final String PIXELMON = "pixelmon";
    /**
     * Pixel sizes of the source textures, given to MapImage as width and height; the on-map size
     * is chosen separately per type.
     */
    private static final int DEN_TEXTURE_SIZE = 128;
    private static final int ITEM_TEXTURE_SIZE = 16;
    private static final int SPRITE_TEXTURE_SIZE = 32;
    private static final int WORMHOLE_TEXTURE_SIZE = 64;

    /**
     * Null until init runs; while null, tick returns at once and forceResync skips the API call.
     */
    private static IClientAPI api;
    /**
     * Records the POI and config hash an overlay was built from, so sync can tell when it is out
     * of date; keys are dimension-prefixed ids.
     */
    private record Shown(Poi poi, int configHash, MarkerOverlay overlay) {}
    private static final Map<String, Shown> SHOWN = new HashMap<>();
    /**
     * The store's version starts at 0, so this sentinel makes the first tick after init or
     * forceResync sync even if the config hash happens to match.
     */
    private static int lastVersion = Integer.MIN_VALUE;
    private static int lastConfigHash;

    private MarkerManager() {}

    static void init(IClientAPI clientApi) {
        api = clientApi;
        forceResync();
    }

    /** Removes all our markers and forces a full resync on the next tick. */
    static void forceResync() {
        if (api != null) {
            try {
                // The group name matches the one createOverlay gives every marker.
                api.removeAll(TelvaRia.MODID);
            } catch (Throwable ignored) {
                // a stale group is harmless
            }
        }
        SHOWN.clear();
        lastVersion = Integer.MIN_VALUE;
    }

    public static void tick() {
        if (api == null) return;
        int configHash = ClientConfig.markerHash();
        // Skips the diff when neither the POI data nor any marker setting has changed since the
        // last full success.
        if (ClientPoiStore.version() == lastVersion && configHash == lastConfigHash) return;
        // Versions are recorded only when every marker was shown. Otherwise the next tick syncs
        // again, and markers already in SHOWN are skipped, so only refused ones are retried.
        if (sync(configHash)) {
            lastVersion = ClientPoiStore.version();
            lastConfigHash = configHash;
        }
        // Otherwise something was refused: retry next tick.
    }

    private static boolean sync(int configHash) {
        // Desired markers: dimension-prefixed id -> POI, honoring the toggles.
        Map<String, Map.Entry<ResourceKey<Level>, Poi>> desired = new HashMap<>();
        for (Map.Entry<ResourceKey<Level>, Map<String, Poi>> dim : ClientPoiStore.all().entrySet()) {
            for (Poi poi : dim.getValue().values()) {
                if (isEnabled(poi.type())) {
                    // The dimension prefix, e.g. "minecraft:overworld|" plus the POI id, keeps
                    // equal ids in different dimensions apart.
                    desired.put(dim.getKey().location() + "|" + poi.id(),
                            Map.entry(dim.getKey(), poi));
                }
            }
        }

        // Remove shown markers that are gone, changed or retoggled.
        Iterator<Map.Entry<String, Shown>> it = SHOWN.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Shown> e = it.next();
            Map.Entry<ResourceKey<Level>, Poi> want = desired.get(e.getKey());
            // A changed POI is removed here and re-added below in the same pass. Any config hash
            // change removes every marker, so all are rebuilt with the new sizes and labels.
            if (want == null || !Objects.equals(want.getValue(), e.getValue().poi())
                    || e.getValue().configHash() != configHash) {
                api.remove(e.getValue().overlay());
                it.remove();
            }
        }

        // Add new markers.
        boolean ok = true;
        for (Map.Entry<String, Map.Entry<ResourceKey<Level>, Poi>> e : desired.entrySet()) {
            if (SHOWN.containsKey(e.getKey())) continue;
            // Building the overlay sits outside the try, so only the show call is treated as a
            // refusal.
            MarkerOverlay overlay = createOverlay(e.getValue().getKey(), e.getValue().getValue());
            try {
                api.show(overlay);
                SHOWN.put(e.getKey(), new Shown(e.getValue().getValue(), configHash, overlay));
            } catch (Throwable t) {
                TelvaRia.LOGGER.debug("JourneyMap refused marker {}", e.getKey(), t);
                ok = false;
            }
        }
        return ok;
    }

    private static boolean isEnabled(PoiType type) {
        // Before the client config loads, empty dens and hidden loot are hidden and every other
        // type is shown.
        if (!ClientConfig.loaded()) {
            // Before the config is loaded: everything except empty
            // dens and hidden loot.
            return type != PoiType.EMPTY_DEN && type != PoiType.HIDDEN_POKELOOT;
        }
        return switch (type) {
            case MAX_RAID -> ClientConfig.SHOW_MAX_RAIDS.get();
            case TERA_RAID -> ClientConfig.SHOW_TERA_RAIDS.get();
            case EMPTY_DEN -> ClientConfig.SHOW_EMPTY_DENS.get();
            case POKESTOP -> ClientConfig.SHOW_POKESTOPS.get();
            case POKELOOT -> ClientConfig.SHOW_POKELOOT.get();
            // Hidden loot also requires the pokeloot toggle.
            case HIDDEN_POKELOOT -> ClientConfig.SHOW_POKELOOT.get()
                    && ClientConfig.SHOW_HIDDEN_POKELOOT.get();
            case ULTRA_WORMHOLE -> ClientConfig.SHOW_WORMHOLES.get();
        };
    }

    /** Visual identity of a marker kind. */
    private record Icon(ResourceLocation texture, int textureSize, int size, boolean blur) {}

    /** Config value, or the given default while the client config isn't loaded. */
    private static int cfg(ModConfigSpec.IntValue value, int def) {
        // Lets marker sizes be computed before the config loads, e.g. raids fall back to 32.
        return ClientConfig.loaded() ? value.get() : def;
    }

    private static String safe(String variant, String def) {
        // The variant becomes part of a texture path, so an empty or invalid path segment falls
        // back to the default, e.g. "common" for pokestops.
        return !variant.isEmpty() && ResourceLocation.isValidPath(variant) ? variant : def;
    }

    private static Icon iconFor(Poi poi) {
        int raidSize = cfg(ClientConfig.RAID_SIZE, 32);
        return switch (poi.type()) {
            case MAX_RAID, TERA_RAID -> {
                // The boss's sprite when present and enabled, else the
                // Dynamax/Tera art.
                if (poi.sprite().isPresent() && ClientConfig.loaded()
                        && ClientConfig.RAID_BOSS_SPRITE.get()) {
                    // The boss sprite is drawn larger than the raid art: a raid size of 32 gives
                    // round(44.8) = 45.
                    yield new Icon(poi.sprite().get(), SPRITE_TEXTURE_SIZE,
                            Math.round(raidSize * 1.4f), false);
                }
                String tex = poi.type() == PoiType.TERA_RAID ? "raid_tera" : "raid_dynamax";
                yield new Icon(TelvaRia.id("textures/marker/" + tex + ".png"),
                        DEN_TEXTURE_SIZE, raidSize, true);
            }
            // Any variant other than PoiFactory.TERA, including an empty one, gets the Dynamax
            // texture.
            case EMPTY_DEN -> new Icon(TelvaRia.id("textures/marker/den_empty_"
                    + (PoiFactory.TERA.equals(poi.variant()) ? "tera" : "dynamax") + ".png"),
                    DEN_TEXTURE_SIZE, raidSize, true);
            case POKESTOP -> new Icon(
                    ResourceLocation.fromNamespaceAndPath(PIXELMON,
                            "textures/item/pokestop/" + safe(poi.variant(), "common") + ".png"),
                    ITEM_TEXTURE_SIZE, cfg(ClientConfig.POKESTOP_SIZE, 32), false);
            case POKELOOT, HIDDEN_POKELOOT -> new Icon(
                    ResourceLocation.fromNamespaceAndPath(PIXELMON,
                            "textures/item/pokeballs/" + safe(poi.variant(), "poke_ball") + ".png"),
                    ITEM_TEXTURE_SIZE, cfg(ClientConfig.POKELOOT_SIZE, 24), false);
            case ULTRA_WORMHOLE -> new Icon(TelvaRia.id("textures/marker/ultra_wormhole.png"),
                    WORMHOLE_TEXTURE_SIZE, cfg(ClientConfig.WORMHOLE_SIZE, 48), true);
        };
    }

    /** Draw order when markers overlap. */
    private static int displayOrder(PoiType type) {
        return switch (type) {
            // Wormholes get the highest order, then raids, then dens and pokestops, with loot
            // lowest.
            case MAX_RAID, TERA_RAID -> 100;
            case ULTRA_WORMHOLE -> 110;
            case EMPTY_DEN, POKESTOP -> 50;
            case POKELOOT, HIDDEN_POKELOOT -> 40;
        };
    }

    private static MarkerOverlay createOverlay(ResourceKey<Level> dimension, Poi poi) {
        Icon spec = iconFor(poi);
        int size = spec.size();

        // The full texture is scaled to the display size and centered on the POI position.
        MapImage icon = new MapImage(spec.texture(), spec.textureSize(), spec.textureSize());
        icon.setDisplayWidth(size).setDisplayHeight(size).centerAnchors();
        icon.setBlur(spec.blur());
        // Hidden loot is drawn translucent.
        if (poi.type() == PoiType.HIDDEN_POKELOOT) {
            // Applied only to hidden loot, so it looks fainter than normal loot at the same size.
            icon.setOpacity(0.6f);
        }

        // The group is the mod id, which is what removeAll(TelvaRia.MODID) in forceResync clears.
        MarkerOverlay overlay = new MarkerOverlay(TelvaRia.MODID, poi.pos(), icon);
        overlay.setDimension(dimension);
        overlay.setTitle(title(poi));
        overlay.setOverlayGroupName(
                I18n.get("telvaria_journeymap.marker.group." + poi.type().getSerializedName()));
        // Visible at every zoom level.
        overlay.setMinZoom(0);
        overlay.setDisplayOrder(displayOrder(poi.type()));

        // Labels are off until the config loads; title and tooltip text are set either way.
        if (ClientConfig.loaded() && ClientConfig.SHOW_LABELS.get()) {
            // The text offset is half the icon plus 2, e.g. 18 for a 32-pixel icon, so the label
            // starts just below the centered icon.
            overlay.setLabel(label(poi));
            // Label at every zoom level, below the marker.
            overlay.getTextProperties().setOffsetY(size / 2 + 2).setMinZoom(0);
        }
        return overlay;
    }

    // ---- text ------------------------------------------------------------

    private static String typeName(PoiType type) {
        return I18n.get("telvaria_journeymap.marker." + type.getSerializedName());
    }

    /** Translated species, or a prettified last segment of the key when no lang entry exists. */
    private static String speciesName(Poi poi) {
        String key = poi.species();
        // An empty species adds nothing to the title and makes the label fall back to the type
        // name.
        if (key.isEmpty()) return "";
        if (I18n.exists(key)) {
            return I18n.get(key);
        }
        // Takes the text after the last dot, e.g. "pixelmon.pikachu" becomes "Pikachu". A key
        // without a dot is capitalized whole, and one ending in a dot is returned as is.
        String last = key.substring(key.lastIndexOf('.') + 1);
        return last.isEmpty() ? key : last.substring(0, 1).toUpperCase(Locale.ROOT) + last.substring(1);
    }

    /** Display name of the variant, if a lang entry exists for it; never for raids. */
    private static String variantName(Poi poi) {
        // Raids never show a variant, and a variant without a lang entry is omitted rather than
        // shown raw.
        if (poi.variant().isEmpty() || poi.type().isRaid()) return "";
        String key = "telvaria_journeymap.marker.variant." + poi.variant();
        return I18n.exists(key) ? I18n.get(key) : "";
    }

    private static String title(Poi poi) {
        // Builds e.g. "T (V) ★★★ - S" from type name T, variant name V, three stars and species S,
        // dropping each empty part.
        StringBuilder sb = new StringBuilder(typeName(poi.type()));
        String variant = variantName(poi);
        if (!variant.isEmpty()) {
            sb.append(" (").append(variant).append(')');
        }
        if (poi.stars() > 0) {
            // Stars are capped at 10 so an oversized count cannot stretch the title.
            sb.append(' ').append("★".repeat(Math.min(poi.stars(), 10)));
        }
        String species = speciesName(poi);
        if (!species.isEmpty()) {
            sb.append(" - ").append(species);
        }
        return sb.toString();
    }

    private static String label(Poi poi) {
        String species = speciesName(poi);
        // The label prefers the species, so raid labels name the boss, and falls back to the type
        // name.
        return species.isEmpty() ? typeName(poi.type()) : species;
    }
}
