/*
 * Tests for the client-side POI store. Each test joins a client with or without the server
 * channel, spawns entities or loads chunks, advances ticks and reads the overworld map from
 * ClientPoiStore.all(). The client scanner fills the store until a server payload arrives, and
 * from then on only payloads change it. The tests also pin the scanner's 20- and 40-tick passes
 * and what it drops, check that logout clears both the store and the map markers, and check that
 * the config screen factory is registered.
 */
package com.telvaria.jmpixelmon.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pixelmonmod.pixelmon.battles.raids.RaidType;
import com.pixelmonmod.pixelmon.entities.DenEntity;
import com.pixelmonmod.pixelmon.entities.WormholeEntity;
import com.telvaria.jmpixelmon.network.PoiSyncPayload;
import com.telvaria.jmpixelmon.poi.Poi;
import com.telvaria.jmpixelmon.poi.PoiType;

import example.Game;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class ClientPoiStoreTest {

    private final Game game = new Game();

    /** The client joins a server without the mod, at 0 64 0 in the overworld. */
    private ClientLevel joinServerWithoutTheMod() {
        // A listener built with false has no server channel, so the client scanner runs; the
        // second test shows that a listener built with true keeps it idle.
        game.client.connection = new ClientPacketListener(false);
        game.client.level = new ClientLevel(Game.OVERWORLD);
        game.client.player = new LocalPlayer();
        game.client.player.setPos(0, 64, 0);
        // Render distance 2 bounds the block pass. Chunks (1,1) and (-1,0) are scanned, but chunk
        // (5,0), which holds the stop at x 80, is not, so the second test ends with 3 entities
        // plus 3 stops, which is 6.
        game.client.options.renderDistance = 2;
        return game.client.level;
    }

    private static Map<String, Poi> store() {
        // getOrDefault turns a dimension that was never filled into an empty map, so the asserts
        // never meet null.
        return ClientPoiStore.all().getOrDefault(Game.OVERWORLD, Map.of());
    }

    private static void feed(boolean reset, List<Poi> upserts, List<String> removals) {
        // Every payload here targets the overworld. With reset true it replaces that dimension's
        // map; with false it applies the upserts and removals on top.
        ClientPoiStore.applyServerPayload(new PoiSyncPayload(Game.OVERWORLD.location(), reset, upserts, removals));
    }

    @Test
    void theServerFeedReplacesTheScannerForGood() {
        ClientLevel level = joinServerWithoutTheMod();
        game.spawn(level, new WormholeEntity(), 5, 64, 5);
        game.tick(20);
        // The single wormhole appears after one 20-tick entity pass of the scanner.
        assertEquals(1, store().size());

        Poi a = Poi.block(PoiType.POKESTOP, "common", new BlockPos(1, 1, 1));
        Poi b = Poi.block(PoiType.POKESTOP, "rare", new BlockPos(2, 2, 2));
        Poi c = Poi.block(PoiType.POKELOOT, "poke_ball", new BlockPos(3, 3, 3));
        // reset is false, yet only a remains, so the scanner's wormhole entry is gone once the
        // first server payload lands.
        feed(false, List.of(a), List.of());
        assertEquals(Map.of(a.id(), a), store());
        feed(true, List.of(b), List.of());
        assertEquals(Map.of(b.id(), b), store());
        // c is both upserted and listed for removal, yet it stays while b goes, so within one
        // payload the upsert of an id wins over its removal.
        feed(false, List.of(c), List.of(c.id(), b.id()));
        assertEquals(Map.of(c.id(), c), store());

        // A new wormhole after the server feed is ignored: the scanner does not come back.
        game.spawn(level, new WormholeEntity(), 6, 64, 6);
        game.tick(20);
        assertEquals(Map.of(c.id(), c), store());
    }

    @Test
    void theScannerFindsAndForgetsByItsRules() {
        ClientLevel level = joinServerWithoutTheMod();
        // Entities are not limited by render distance: the den at x 100 and the wormhole at
        // 100,100 both count toward the 3 found by the entity pass.
        DenEntity near = game.spawn(level, Game.den(RaidType.DYNAMAX, null, 0), 10, 64, 10);
        DenEntity far = game.spawn(level, Game.den(RaidType.TERA, Game.boss("mew"), 3), 100, 64, 0);
        WormholeEntity wormhole = game.spawn(level, new WormholeEntity(), 100, 64, 100);
        LevelChunk chunk = game.loadChunk(level, 1, 1, Game.pokestop(new BlockPos(20, 70, 20), "pokestop"),
                Game.pokestop(new BlockPos(21, 70, 21), "pokestop"));
        LevelChunk parked = game.loadChunk(level, -1, 0, Game.pokestop(new BlockPos(-10, 70, 0), "pokestop"));
        game.loadChunk(level, 5, 0, Game.pokestop(new BlockPos(80, 70, 0), "pokestop"));

        // With the channel present the scanner stays idle for a full 20 ticks.
        game.client.connection = new ClientPacketListener(true);
        game.tick(20);
        assertTrue(store().isEmpty(), "idle while the server has the channel");
        game.client.connection = new ClientPacketListener(false);
        // Once the channel is gone, the entity pass lands only on the 20th tick, and the block
        // pass 20 ticks later.
        game.tick(19);
        assertTrue(store().isEmpty());
        game.tick(1);
        assertEquals(3, store().size(), "entities every 20 ticks");
        game.tick(20);
        assertEquals(6, store().size(), "blocks every 40 ticks, within render distance");

        level.removeEntity(near);
        level.removeEntity(far);
        level.removeEntity(wormhole);
        chunk.removeBlockEntity(new BlockPos(20, 70, 20));
        // The block pass keeps the stop at -10,70,0 after its chunk is dropped.
        level.getChunkSource().drop(parked.getPos());
        game.tick(40);
        // The far den outlives its removal, while the near den and the wormhole do not. The
        // removed block entity at 20,70,20 is forgotten, but the stop in the dropped chunk stays.
        assertEquals(Set.of("den:" + far.getUUID(), Poi.blockId(new BlockPos(21, 70, 21)), Poi.blockId(new BlockPos(-10, 70, 0))),
                store().keySet());
    }

    @Test
    void loggingOutEmptiesTheStoreAndTheMap() {
        game.spawn(joinServerWithoutTheMod(), new WormholeEntity(), 5, 64, 5);
        game.tick(20);
        assertFalse(Game.JOURNEYMAP.shown().isEmpty());
        // The store is empty as soon as the event is posted, but the markers only go on the next
        // tick.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertTrue(ClientPoiStore.all().isEmpty());
        game.tick(1);
        assertTrue(Game.JOURNEYMAP.shown().isEmpty());
    }

    @Test
    void theHostCanOpenTheConfigScreen() {
        // The factory is fetched from the mod container's extensions and must return a
        // ConfigurationScreen bound to that same container.
        Screen screen = Game.CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(Game.CONTAINER, new Screen());
        assertSame(Game.CONTAINER, ((ConfigurationScreen) screen).container());
    }
}
