/*
 * Tests the server tracker that keeps each level's POIs in PoiSavedData and syncs them to players
 * who have the mod. Dens and wormholes are recorded when they spawn and deleted only on real
 * removals. Pokestops and loot come from chunk scans that are queued on load and run on tick, at
 * most 64 chunks a tick. A refresh every 40 ticks catches missed entities and drops what is gone.
 * Clients receive snapshots and filtered deltas, split into packets of 1000 POIs, and saved POIs
 * outlive a restart, except wormholes.
 */
package com.telvaria.jmpixelmon.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pixelmonmod.pixelmon.battles.raids.RaidType;
import com.pixelmonmod.pixelmon.blocks.enums.EnumPokeChestType;
import com.pixelmonmod.pixelmon.blocks.enums.EnumPokechestVisibility;
import com.pixelmonmod.pixelmon.blocks.tileentity.PokeStopTileEntity;
import com.pixelmonmod.pixelmon.entities.DenEntity;
import com.pixelmonmod.pixelmon.entities.WormholeEntity;
import com.telvaria.jmpixelmon.client.ClientPoiStore;
import com.telvaria.jmpixelmon.config.ServerConfig;
import com.telvaria.jmpixelmon.poi.Poi;
import com.telvaria.jmpixelmon.poi.PoiType;

import example.Game;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity.RemovalReason;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.junit.jupiter.api.Test;

class ServerPoiTrackerTest {

    private final Game game = new Game();
    private final ServerLevel level = game.overworld;

    private Map<String, Poi> stored(ServerLevel l) {
        // PoiSavedData.get reads the map stored for the given level; the tests read it straight
        // back after each step.
        return PoiSavedData.get(l).pois();
    }

    private Map<String, Poi> onClient() {
        return ClientPoiStore.all().getOrDefault(Game.OVERWORLD, Map.of());
    }

    @Test
    void densAndWormholesFollowTheirEntities() {
        DenEntity raid = game.spawn(level, Game.den(RaidType.TERA, Game.boss("charizard"), 5), 20, 64, 4);
        DenEntity empty = game.spawn(level, Game.den(RaidType.DYNAMAX, null, 0), 28, 64, 12);
        // This den, built with true as its last argument, is not recorded: four entities spawn but
        // only three POIs are stored.
        game.spawn(level, new DenEntity(null, null, true), 2, 64, 2);
        WormholeEntity wormhole = game.spawn(level, new WormholeEntity(), 8, 90, 24);

        assertEquals(3, stored(level).size());
        // The id is "den:" plus the entity UUID, the position is the spawn point, and the sprite
        // path comes from the boss species.
        assertEquals(new Poi("den:" + raid.getUUID(), PoiType.TERA_RAID, "tera", new BlockPos(20, 64, 4), 5,
                "pixelmon.charizard", Optional.of(Game.pixelmon("textures/sprites/charizard.png"))),
                stored(level).get("den:" + raid.getUUID()));
        assertEquals(PoiType.EMPTY_DEN, stored(level).get("den:" + empty.getUUID()).type());
        assertEquals("dynamax", stored(level).get("den:" + empty.getUUID()).variant());

        game.despawn(level, raid, RemovalReason.KILLED);
        // KILLED deletes the den's POI, while UNLOADED_TO_CHUNK keeps the wormhole's POI.
        game.despawn(level, wormhole, RemovalReason.UNLOADED_TO_CHUNK);
        assertFalse(stored(level).containsKey("den:" + raid.getUUID()));
        assertTrue(stored(level).containsKey("wh:" + wormhole.getUUID()));
    }

    @Test
    void onlyRealRemovalsDeleteAnEntityPoi() {
        for (RemovalReason reason : RemovalReason.values()) {
            WormholeEntity wormhole = game.spawn(level, new WormholeEntity(), 0, 64, 0);
            game.despawn(level, wormhole, reason);
            // Only the two unload reasons keep the entry; every other removal deletes it.
            boolean kept = reason == RemovalReason.UNLOADED_TO_CHUNK || reason == RemovalReason.UNLOADED_WITH_PLAYER;
            assertEquals(kept, stored(level).containsKey("wh:" + wormhole.getUUID()), reason.name());
        }
    }

    @Test
    void pokestopsAndLootComeFromQueuedChunkScans() {
        PokeStopTileEntity stop = Game.pokestop(new BlockPos(3, 70, 5), "legendary_pokestop");
        LevelChunk chunk = game.loadChunk(level, 0, 0, stop,
                Game.chest(new BlockPos(12, 68, 9), "poke_chest", EnumPokechestVisibility.Hidden, EnumPokeChestType.POKEBALL),
                Game.chest(new BlockPos(1, 60, 1), "master_chest", EnumPokechestVisibility.Visible, null));
        // Loading a chunk only queues its scan, so nothing is stored until the next tick.
        assertTrue(stored(level).isEmpty());
        game.tick(1);
        // "legendary_pokestop" gives "legendary", Hidden visibility gives HIDDEN_POKELOOT, and
        // master_chest with no chest type gives master_ball.
        assertEquals("legendary", stored(level).get(Poi.blockId(stop.getBlockPos())).variant());
        assertEquals(PoiType.HIDDEN_POKELOOT, stored(level).get(Poi.blockId(new BlockPos(12, 68, 9))).type());
        assertEquals("master_ball", stored(level).get(Poi.blockId(new BlockPos(1, 60, 1))).variant());

        chunk.removeBlockEntity(stop.getBlockPos());
        // Break and place events queue the chunk again; after one tick the old stop is gone and
        // the new one reads "common".
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, stop.getBlockPos(), stop.getBlockState()));
        PokeStopTileEntity placed = Game.pokestop(new BlockPos(7, 70, 7), "pokestop");
        chunk.setBlockEntity(placed);
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, placed.getBlockPos(), placed.getBlockState()));
        game.tick(1);
        assertFalse(stored(level).containsKey(Poi.blockId(stop.getBlockPos())));
        assertEquals("common", stored(level).get(Poi.blockId(placed.getBlockPos())).variant());
    }

    @Test
    void atMost64ChunksAreScannedATick() {
        // 70 chunks, each with one stop. The first tick scans 64 of them and the second tick scans
        // the other 6.
        for (int x = 0; x < 70; x++) {
            game.loadChunk(level, x, 0, Game.pokestop(new BlockPos(x * 16, 70, 0), "rare_pokestop"));
        }
        game.tick(1);
        assertEquals(64, stored(level).size());
        game.tick(1);
        assertEquals(70, stored(level).size());
    }

    @Test
    void refreshCatchesMissedEntitiesAndDropsWhatIsGone() {
        LevelChunk chunk = game.loadChunk(level, 0, 0, Game.pokestop(new BlockPos(1, 70, 1), "pokestop"),
                Game.chest(new BlockPos(2, 70, 2), "poke_chest", EnumPokechestVisibility.Visible, EnumPokeChestType.POKEBALL));
        LevelChunk far = game.loadChunk(level, 5, 5, Game.pokestop(new BlockPos(81, 70, 81), "pokestop"));
        WormholeEntity gone = game.spawn(level, new WormholeEntity(), 4, 70, 4);
        WormholeEntity parked = game.spawn(level, new WormholeEntity(), 300, 70, 300);
        DenEntity missed = Game.den(RaidType.DYNAMAX, Game.boss("eevee"), 2);
        missed.setPos(5, 64, 5);
        // This den is added without game.spawn; the test expects the tick-40 refresh to record it.
        level.addFreshEntity(missed);
        game.tick(1);

        gone.remove(RemovalReason.DISCARDED);
        level.removeEntity(gone);
        chunk.removeBlockEntity(new BlockPos(1, 70, 1));
        chunk.setBlockEntity(Game.chest(new BlockPos(2, 70, 2), "poke_chest", EnumPokechestVisibility.Hidden, EnumPokeChestType.POKEBALL));
        level.getChunkSource().drop(far.getPos());
        // 1 + 39 ticks reach tick 40, the refresh pass.
        game.tick(39);

        Map<String, Poi> pois = stored(level);
        assertEquals(PoiType.MAX_RAID, pois.get("den:" + missed.getUUID()).type());
        assertFalse(pois.containsKey("wh:" + gone.getUUID()));
        // The wormhole at 300,300 is kept: its entry is only checked once its chunk is loaded.
        assertTrue(pois.containsKey("wh:" + parked.getUUID()), "an entity in an unloaded chunk is judged later");
        assertFalse(pois.containsKey(Poi.blockId(new BlockPos(1, 70, 1))));
        assertTrue(pois.containsKey(Poi.blockId(new BlockPos(81, 70, 81))), "a block in an unloaded chunk stays");
        // The chest swapped for a Hidden one is rescanned, and its type becomes HIDDEN_POKELOOT.
        assertEquals(PoiType.HIDDEN_POKELOOT, pois.get(Poi.blockId(new BlockPos(2, 70, 2))).type());
    }

    @Test
    void playersWithTheModGetSnapshotsAndFilteredDeltas() {
        game.spawn(level, Game.den(RaidType.TERA, Game.boss("pikachu"), 3), 1, 64, 1);
        var player = game.join(true, 0, 0);
        // The player joined with the mod, so the first tick sends a snapshot with the one den.
        game.tick(1);
        assertEquals(1, onClient().size());

        WormholeEntity wormhole = game.spawn(level, new WormholeEntity(), 3, 64, 3);
        game.loadChunk(level, 0, 0, Game.chest(new BlockPos(4, 64, 4), "poke_chest", EnumPokechestVisibility.Hidden, EnumPokeChestType.POKEBALL));
        game.tick(39);
        assertTrue(onClient().containsKey("wh:" + wormhole.getUUID()));
        // The wormhole arrives with the tick-40 delta but the hidden chest does not, so the client
        // has 2.
        assertEquals(2, onClient().size(), "hidden loot is not sent by default");

        ServerConfig.SYNC_WORMHOLES.set(false);
        // With wormhole sync off, the next refresh at tick 80 withdraws the wormhole from the
        // client.
        game.tick(40);
        assertFalse(onClient().containsKey("wh:" + wormhole.getUUID()));

        ServerConfig.SYNC_WORMHOLES.set(true);
        // A respawn triggers a fresh snapshot on the next tick, which includes the wormhole again.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        game.tick(1);
        assertTrue(onClient().containsKey("wh:" + wormhole.getUUID()));
    }

    @Test
    void moreThan1000PoisAreSplitIntoPackets() {
        game.join(true, 0, 0);
        game.tick(1);
        // The version counts applied payloads: 2500 POIs split at 1000 per packet give 3 packets.
        int version = ClientPoiStore.version();
        BlockPos[] stops = new BlockPos[2500];
        for (int i = 0; i < stops.length; i++) {
            // x = i % 16, z = i / 16 % 16 and y = i / 256 give 2500 distinct positions in chunk
            // (0,0), 256 per layer over y 0 to 9.
            stops[i] = new BlockPos(i % 16, i / 256, i / 16 % 16);
        }
        game.loadChunk(level, 0, 0, java.util.Arrays.stream(stops).map(p -> Game.pokestop(p, "pokestop")).toArray(PokeStopTileEntity[]::new));
        game.tick(39);
        assertEquals(2500, onClient().size());
        assertEquals(version + 3, ClientPoiStore.version());
    }

    @Test
    void aPlayerWithoutTheModGetsNothing() {
        game.spawn(level, new WormholeEntity(), 3, 64, 3);
        game.join(false, 0, 0);
        game.tick(40);
        // Without the mod on the client, nothing is sent even after a refresh.
        assertTrue(onClient().isEmpty());
    }

    @Test
    void poisSurviveARestartButWormholesDoNot() {
        DenEntity den = game.spawn(level, Game.den(RaidType.TERA, Game.boss("mew"), 6), 9, 64, 9);
        game.spawn(level, new WormholeEntity(), 3, 64, 3);
        game.loadChunk(level, 0, 0, Game.pokestop(new BlockPos(1, 70, 1), "rare_pokestop"));
        game.tick(1);
        Poi raid = stored(level).get("den:" + den.getUUID());

        Game restarted = game.restart();
        Map<String, Poi> loaded = stored(restarted.overworld);
        // The den and the stop reload, but the wormhole does not, so there are 2.
        assertEquals(2, loaded.size());
        assertEquals(raid, loaded.get(raid.id()));
        assertEquals("rare", loaded.get(Poi.blockId(new BlockPos(1, 70, 1))).variant());
    }

    @Test
    void unloadResendsEverythingAndAStopForgetsQueuedChunks() {
        game.spawn(level, new WormholeEntity(), 3, 64, 3);
        game.join(true, 0, 0);
        game.tick(40);
        int version = ClientPoiStore.version();
        game.tick(40);
        // A refresh with nothing changed sends no payload, so the version stays the same.
        assertEquals(version, ClientPoiStore.version(), "no change, no packet");
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        game.tick(40);
        // After the level unload event, the next refresh resends everything as a single payload.
        assertEquals(version + 1, ClientPoiStore.version());

        game.loadChunk(level, 0, 0, Game.pokestop(new BlockPos(1, 70, 1), "pokestop"));
        // The server stopping drops the queued scan of the chunk just loaded, so the tick stores
        // nothing.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        game.tick(1);
        assertNull(stored(level).get(Poi.blockId(new BlockPos(1, 70, 1))));
    }
}
