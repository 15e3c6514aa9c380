/*
 * Sends a PoiSyncPayload from the server to a joined client that has the mod, and checks that it
 * arrives only when the client's main-thread tasks run. The two POIs use negative and large
 * coordinates, a non-ASCII species and a sprite, so the byte encoding is tested on its edge cases.
 */
package com.telvaria.jmpixelmon.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.telvaria.jmpixelmon.client.ClientPoiStore;
import com.telvaria.jmpixelmon.poi.Poi;
import com.telvaria.jmpixelmon.poi.PoiType;

import example.Game;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class PoiSyncPayloadTest {

    @Test
    void aPayloadCrossesAsBytesAndIsAppliedOnTheClientThread() {
        Game game = new Game();
        Poi raid = new Poi("den:1", PoiType.MAX_RAID, "dynamax", new BlockPos(-3000, -60, 70000), 7,
                "pixelmon.étoile", Optional.of(Game.pixelmon("textures/sprites/x.png")));
        Poi stop = Poi.block(PoiType.POKESTOP, "rare", new BlockPos(1, 2, 3));

        TelvaRiaNetwork.send(game.join(true, 0, 0), new PoiSyncPayload(Game.NETHER.location(), true,
                List.of(raid, stop), List.of("gone")));
        // Nothing is applied during send; the handler is queued for the client's main thread.
        assertNull(ClientPoiStore.all().get(Game.NETHER), "handled on the client's main thread, not at once");
        game.client.runTasks();
        assertEquals(Map.of(raid.id(), raid, stop.id(), stop), ClientPoiStore.all().get(Game.NETHER));
    }
}
