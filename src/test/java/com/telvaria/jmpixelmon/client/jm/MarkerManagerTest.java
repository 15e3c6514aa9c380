/*
 * Tests that JourneyMap markers mirror the client store. Payloads are fed, one tick runs the
 * marker update, and shown() reads the overlays back keyed by position. Titles, groups, icons,
 * sizes, labels and opacity depend on the POI type and on the ClientConfig toggles. A
 * MAPPING_STARTED event clears the markers at once and the next tick restores them. A show() call
 * that throws is retried on the following tick.
 */
package com.telvaria.jmpixelmon.client.jm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvaria.jmpixelmon.client.ClientPoiStore;
import com.telvaria.jmpixelmon.config.ClientConfig;
import com.telvaria.jmpixelmon.network.PoiSyncPayload;
import com.telvaria.jmpixelmon.poi.Poi;
import com.telvaria.jmpixelmon.poi.PoiType;

import example.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.display.MarkerOverlay;
import journeymap.api.v2.client.event.MappingEvent;
import journeymap.api.v2.common.event.ClientEventRegistry;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class MarkerManagerTest {

    /**
     * This POI has 12 stars, but the expected title has ten, so the star count is capped at ten.
     * The translatable species becomes "Pikachu (lang)".
     */
    private static final Poi RAID = new Poi("den:r", PoiType.TERA_RAID, "tera", new BlockPos(10, 64, 10), 12,
            "pixelmon.pikachu", Optional.of(Game.pixelmon("textures/sprites/pikachu.png")));
    /**
     * The species key ends in a dot and the expected title shows it unchanged, not translated.
     */
    private static final Poi MAX = new Poi("den:m", PoiType.MAX_RAID, "dynamax", new BlockPos(20, 64, 20), 5,
            "pixelmon.ditto.", Optional.empty());
    private static final Poi EMPTY = new Poi("den:e", PoiType.EMPTY_DEN, "tera", new BlockPos(30, 64, 30), 0, "", Optional.empty());
    private static final Poi STOP = Poi.block(PoiType.POKESTOP, "rare", new BlockPos(1, 70, 1));
    /**
     * This variant is not a valid resource path, so the icon falls back to the common pokestop
     * texture, as asserted in the second test.
     */
    private static final Poi ODD_STOP = Poi.block(PoiType.POKESTOP, "Not A Path!", new BlockPos(2, 70, 2));
    private static final Poi HIDDEN = Poi.block(PoiType.HIDDEN_POKELOOT, "", new BlockPos(3, 70, 3));
    private static final Poi WORMHOLE = new Poi("wh:w", PoiType.ULTRA_WORMHOLE, "", new BlockPos(4, 90, 4), 0, "", Optional.empty());

    private final Game game = new Game();

    private static void feed(boolean reset, List<Poi> upserts, List<String> removals) {
        ClientPoiStore.applyServerPayload(new PoiSyncPayload(Game.OVERWORLD.location(), reset, upserts, removals));
    }

    private static Map<BlockPos, MarkerOverlay> shown() {
        // Collectors.toMap throws on duplicate keys, so every POI in these tests has its own
        // position.
        return Game.JOURNEYMAP.shown().stream().collect(Collectors.toMap(MarkerOverlay::getPoint, m -> m));
    }

    @Test
    void markersFollowTheStoreAndTheMarkerSettings() {
        // Six POIs are fed and four are shown, because EMPTY and HIDDEN are off by default.
        feed(true, List.of(RAID, MAX, EMPTY, STOP, HIDDEN, WORMHOLE), List.of());
        game.tick(1);
        assertEquals(4, shown().size(), "empty dens and hidden loot are off by default");
        MarkerOverlay raid = shown().get(RAID.pos());
        assertEquals("Tera Raid ★★★★★★★★★★ - Pikachu (lang)", raid.getTitle());
        assertEquals("Max Raid ★★★★★ - pixelmon.ditto.", shown().get(MAX.pos()).getTitle());
        assertEquals("PokéStop (Rare)", shown().get(STOP.pos()).getTitle());
        assertEquals("Tera Raids", raid.getOverlayGroupName());
        assertEquals(Game.OVERWORLD, raid.getDimension());
        // Default raid icon: the marker texture for the variant, 32 wide, blurred, with no label.
        assertEquals("telvaria_journeymap:textures/marker/raid_tera.png", raid.getIcon().getImageLocation().toString());
        assertEquals(32, raid.getIcon().getDisplayWidth());
        assertTrue(raid.getIcon().isBlur());
        assertNull(raid.getLabel());

        // These toggles swap the raid icon for the boss sprite at width 45 without blur, add
        // labels with a text offset of 24, and let hidden loot show at opacity 0.6.
        ClientConfig.SHOW_LABELS.set(true);
        ClientConfig.RAID_BOSS_SPRITE.set(true);
        ClientConfig.SHOW_HIDDEN_POKELOOT.set(true);
        game.tick(1);
        raid = shown().get(RAID.pos());
        assertEquals(RAID.sprite().get(), raid.getIcon().getImageLocation());
        assertEquals(45, raid.getIcon().getDisplayWidth());
        assertFalse(raid.getIcon().isBlur());
        assertEquals("Pikachu (lang)", raid.getLabel());
        assertEquals(24, raid.getTextProperties().getOffsetY());
        // The stop label is only the type name, with no variant.
        assertEquals("PokéStop", shown().get(STOP.pos()).getLabel());
        assertEquals(0.6f, shown().get(HIDDEN.pos()).getIcon().getOpacity());

        // A removal in a payload takes the marker off on the next tick.
        feed(false, List.of(), List.of(RAID.id()));
        game.tick(1);
        assertFalse(shown().containsKey(RAID.pos()));

        ClientEventRegistry.MAPPING_EVENT.publish(new MappingEvent(MappingEvent.Stage.MAPPING_STARTED));
        // The clear happens inside the event, before any tick.
        assertTrue(shown().isEmpty());
        game.tick(1);
        // Four again, because RAID was removed and HIDDEN is now enabled: MAX, STOP, HIDDEN and
        // WORMHOLE.
        assertEquals(4, shown().size());
    }

    @Test
    void iconsAndTogglesByType() {
        ClientConfig.SHOW_EMPTY_DENS.set(true);
        ClientConfig.SHOW_HIDDEN_POKELOOT.set(true);
        // With the Poké Loot toggle off, hidden loot stays hidden even though its own toggle is
        // on.
        ClientConfig.SHOW_POKELOOT.set(false);
        feed(true, List.of(EMPTY, ODD_STOP, HIDDEN, WORMHOLE), List.of());
        game.tick(1);
        assertFalse(shown().containsKey(HIDDEN.pos()), "hidden loot also needs the Poké Loot toggle");
        // The empty den icon and title take the den variant ("tera" here).
        assertEquals("telvaria_journeymap:textures/marker/den_empty_tera.png", shown().get(EMPTY.pos()).getIcon().getImageLocation().toString());
        assertEquals("Raid Den (Tera)", shown().get(EMPTY.pos()).getTitle());
        assertEquals("pixelmon:textures/item/pokestop/common.png", shown().get(ODD_STOP.pos()).getIcon().getImageLocation().toString());
        // Wormhole icons are 48 wide, against 32 for the default raid icon.
        assertEquals(48, shown().get(WORMHOLE.pos()).getIcon().getDisplayWidth());
    }

    @Test
    void aRefusedMarkerIsRetriedOnTheNextTick() {
        List<MarkerOverlay> refused = new ArrayList<>();
        // The stub API throws on the first show() only, and after that it passes calls through to
        // the Game's JourneyMap.
        MarkerManager.init(new IClientAPI() {
            @Override
            public void show(MarkerOverlay overlay) throws Exception {
                if (refused.isEmpty()) {
                    refused.add(overlay);
                    throw new Exception("refused");
                }
                Game.JOURNEYMAP.show(overlay);
            }

            @Override
            public void remove(MarkerOverlay overlay) {
                Game.JOURNEYMAP.remove(overlay);
            }

            @Override
            public void removeAll(String modId) {
                Game.JOURNEYMAP.removeAll(modId);
            }
        });
        try {
            feed(true, List.of(STOP, WORMHOLE), List.of());
            game.tick(1);
            // The first tick shows one of the two POIs, and the refused one arrives on the next
            // tick.
            assertEquals(1, shown().size());
            game.tick(1);
            assertEquals(2, shown().size());
        } finally {
            // The real API is restored even if an assert fails, so later tests do not inherit the
            // stub.
            MarkerManager.init(Game.JOURNEYMAP);
        }
    }
}
