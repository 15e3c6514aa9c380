package com.telvaria.jmpixelmon.client;

import com.telvaria.jmpixelmon.network.PoiSyncPayload;
import com.telvaria.jmpixelmon.poi.Poi;
import com.telvaria.jmpixelmon.poi.PoiFactory;
import com.telvaria.jmpixelmon.poi.PoiType;
import com.pixelmonmod.pixelmon.entities.DenEntity;
import com.pixelmonmod.pixelmon.entities.WormholeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/**
 * Live POI data on the client. Two feeds:
 *
 * <ul>
 *   <li><b>Server sync</b> ({@link #applyServerPayload}): used
 *       when the server has TelvaRia installed. Authoritative.</li>
 *   <li><b>Local scanner</b>: used otherwise.</li>
 * </ul>
 *
 * The local scanner stands idle once a server payload arrived or
 * this connection has the {@link PoiSyncPayload} channel, so the
 * two feeds never interleave.
 */
public final class ClientPoiStore {

    /** Squared distance (48 blocks) within which a missing den counts as emptied. */
    private static final double DEN_FORGET_DISTANCE_SQR = 48 * 48;

    /**
     * Per dimension, POI id -> POI. Both feeds write here, and all() hands out these live maps.
     */
    private static final Map<ResourceKey<Level>, Map<String, Poi>> DATA = new HashMap<>();

    /**
     * Bumped on every change. MarkerManager only compares it for equality, so wrapping around does
     * no harm.
     */
    private static int version;
    /**
     * Latched by the first server payload and cleared only on logout.
     */
    private static boolean fromServer;
    /**
     * Counts only the ticks on which the local scanner actually runs.
     */
    private static int tick;

    private ClientPoiStore() {}

    public static int version() {
        return version;
    }

    public static Map<ResourceKey<Level>, Map<String, Poi>> all() {
        return DATA;
    }

    // ---- server feed -----------------------------------------------------

    public static void applyServerPayload(PoiSyncPayload payload) {
        // The first server payload throws away everything the local scanner collected, so scanned
        // and synced POIs never mix.
        if (!fromServer) {
            DATA.clear();
            fromServer = true;
        }
        ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION, payload.dimension());
        Map<String, Poi> pois = DATA.computeIfAbsent(dim, k -> new HashMap<>());
        // A reset replaces the whole dimension. Removals run before upserts, so an id that appears
        // in both ends up present.
        if (payload.reset()) {
            pois.clear();
        }
        payload.removals().forEach(pois::remove);
        payload.upserts().forEach(p -> pois.put(p.id(), p));
        // Bumped even for an empty payload, which only costs MarkerManager one extra sync.
        version++;
    }

    /** Whether the server registered the TelvaRia channel. */
    private static boolean serverHasTelvaRia(Minecraft mc) {
        ClientPacketListener connection = mc.getConnection();
        return connection != null && connection.hasChannel(PoiSyncPayload.TYPE);
    }

    /**
     * Clears both feeds and bumps version, so markers from the old world are removed on the next
     * tick.
     */
    public static void onLogout() {
        DATA.clear();
        fromServer = false;
        tick = 0;
        version++;
    }

    // ---- local scanner ---------------------------------------------------

    public static void onClientTick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        // The scanner also stays idle while the channel exists but no payload has arrived yet, so
        // it cannot seed data that the first payload would wipe.
        if (fromServer || serverHasTelvaRia(mc)) {
            return; // the server feed is authoritative; the scanner stands idle
        }

        tick++;
        boolean changed = false;
        // Entities are scanned every 20 ticks and block entities every 40, because the block scan
        // walks every loaded chunk in render distance.
        if (tick % 20 == 0) {
            changed |= scanEntities(mc.level, mc.player);
        }
        if (tick % 40 == 0) {
            changed |= scanBlocks(mc, mc.level, mc.player);
        }
        if (changed) {
            version++;
        }
    }

    /** Upserts a POI; reports whether the store actually changed. */
    private static boolean put(Map<String, Poi> pois, Poi poi) {
        // Relies on Poi.equals. Re-putting an identical POI reports no change, so a steady scan
        // never bumps version.
        return !Objects.equals(pois.put(poi.id(), poi), poi);
    }

    private static boolean scanEntities(ClientLevel level, LocalPlayer player) {
        Map<String, Poi> pois = DATA.computeIfAbsent(level.dimension(), k -> new HashMap<>());
        boolean changed = false;
        Set<String> seen = new HashSet<>();

        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof DenEntity den && den.isAlive()) {
                String id = PoiFactory.denId(den);
                // A den counts as seen even when fromDen yields nothing. The else branch drops it,
                // and the sweep below leaves it alone.
                seen.add(id);
                Optional<Poi> poi = PoiFactory.fromDen(den);
                if (poi.isPresent()) {
                    changed |= put(pois, poi.get());
                } else {
                    changed |= pois.remove(id) != null;
                }
            } else if (entity instanceof WormholeEntity wormhole && wormhole.isAlive()) {
                Poi poi = PoiFactory.fromWormhole(wormhole);
                seen.add(poi.id());
                changed |= put(pois, poi);
            }
        }

        // Unseen entities: a wormhole is forgotten regardless of
        // distance; dens are only forgotten when the player is near.
        List<String> gone = new ArrayList<>();
        // Ids are collected first because removing from pois while iterating values() would throw
        // ConcurrentModificationException.
        for (Poi poi : pois.values()) {
            if (seen.contains(poi.id())) continue;
            if (poi.type() == PoiType.ULTRA_WORMHOLE) {
                gone.add(poi.id());
            } else if (poi.type().isDen()
                    && player.distanceToSqr(poi.pos().getCenter()) < DEN_FORGET_DISTANCE_SQR) {
                gone.add(poi.id());
            }
        }
        gone.forEach(pois::remove);
        return changed || !gone.isEmpty();
    }

    private static boolean scanBlocks(Minecraft mc, ClientLevel level, LocalPlayer player) {
        Map<String, Poi> pois = DATA.computeIfAbsent(level.dimension(), k -> new HashMap<>());

        // Block POIs we already know, bucketed by chunk, so only the
        // chunks we actually scan can drop members.
        Map<Long, List<String>> knownByChunk = new HashMap<>();
        for (Poi poi : pois.values()) {
            if (poi.type().isBlock()) {
                // The key must be packed the same way as the ChunkPos.asLong(cx, cz) lookup below.
                knownByChunk.computeIfAbsent(ChunkPos.asLong(poi.pos()), k -> new ArrayList<>()).add(poi.id());
            }
        }

        boolean changed = false;
        // Scans a (2r+1) x (2r+1) square of chunks. A render distance of 12 gives 625 chunks.
        int radius = mc.options.getEffectiveRenderDistance();
        ChunkPos center = player.chunkPosition();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int cx = center.x + dx;
                int cz = center.z + dz;
                // Passing false only returns chunks that are already loaded. Unloaded chunks give
                // null, and their known POIs are kept.
                LevelChunk chunk = level.getChunkSource().getChunk(cx, cz, ChunkStatus.FULL, false);
                if (chunk == null) continue;

                Set<String> found = new HashSet<>();
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    Optional<Poi> poi = PoiFactory.fromBlockEntity(be);
                    if (poi.isPresent()) {
                        found.add(poi.get().id());
                        changed |= put(pois, poi.get());
                    }
                }
                // Known POIs in this chunk that are no longer there
                // vanish from the map.
                List<String> known = knownByChunk.get(ChunkPos.asLong(cx, cz));
                if (known != null) {
                    for (String id : known) {
                        if (!found.contains(id)) {
                            // Removing from pois is fine here because the loop runs over the
                            // snapshot list, not over pois.
                            pois.remove(id);
                            changed = true;
                        }
                    }
                }
            }
        }
        return changed;
    }
}
