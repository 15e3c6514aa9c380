package com.telvaria.jmpixelmon.server;

import com.telvaria.jmpixelmon.config.ServerConfig;
import com.telvaria.jmpixelmon.network.TelvaRiaNetwork;
import com.telvaria.jmpixelmon.network.PoiSyncPayload;
import com.telvaria.jmpixelmon.poi.Poi;
import com.telvaria.jmpixelmon.poi.PoiFactory;
import com.pixelmonmod.pixelmon.blocks.PokeChestBlock;
import com.pixelmonmod.pixelmon.blocks.PokeStopBlock;
import com.pixelmonmod.pixelmon.entities.DenEntity;
import com.pixelmonmod.pixelmon.entities.WormholeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Keeps the authoritative POI set current and broadcasts add/update/remove deltas to players.
 *
 * <p>Three sources, three strategies:
 * <ul>
 *   <li><b>Entities</b> (dens, wormholes) — event-driven on join/leave.</li>
 *   <li><b>Block entities</b> (pokéstops, pokéchests) — event-driven on chunk load + block
 *       place/break, but only for chunks actually in play (no whole-world scan).</li>
 *   <li><b>Reconciliation</b> — a periodic safety net catches anything the events missed.</li>
 * </ul>
 */
public final class ServerPoiTracker {
    /** Split a dimension into packets of at most this many entries. */
    private static final int MAX_POIS_PER_PACKET = 1000;

    /**
     * Per dimension, the visible POI set as of the last flush. Each flush diffs against it and
     * then replaces it.
     */
    private static final Map<ResourceKey<Level>, Map<String, Poi>> LAST_SENT = new HashMap<>();
    private static int tickCounter;

    /**
     * Chunks queued for scanning for pokéstops/pokéchests.
     * Drained a bounded number per tick.
     */
    private static final Map<ResourceKey<Level>, Set<Long>> PENDING_CHUNKS = new ConcurrentHashMap<>();
    /**
     * The budget applies to each dimension separately, so one tick may scan up to 64 chunks per
     * dimension with work queued.
     */
    private static final int MAX_CHUNK_SCANS_PER_TICK = 64;

    private ServerPoiTracker() {
    }

    // ------------------------------------------------------------------ event-driven (dens, wormholes)

    @SubscribeEvent
    public static void onEntityJoin(final EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Entity entity = event.getEntity();
        if (entity instanceof DenEntity den) {
            updateDen(level, den);
        } else if (entity instanceof WormholeEntity wormhole) {
            PoiSavedData.get(level).put(PoiFactory.fromWormhole(wormhole));
        }
    }

    @SubscribeEvent
    public static void onEntityLeave(final EntityLeaveLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Entity entity = event.getEntity();
        if (!(entity instanceof DenEntity) && !(entity instanceof WormholeEntity)) return;
        // Chunk (un)loading fires leave events with reasons UNLOADED_TO_CHUNK / UNLOADED_WITH_PLAYER —
        // the entity still exists in the world, so its POI must NOT be deleted. A missing reason is
        // treated the same way; only actual removals delete the POI.
        Entity.RemovalReason reason = entity.getRemovalReason();
        if (reason == null || (reason == Entity.RemovalReason.UNLOADED_TO_CHUNK
                || reason == Entity.RemovalReason.UNLOADED_WITH_PLAYER)) {
            return;
        }
        String id = entity instanceof DenEntity den ? PoiFactory.denId(den) : PoiFactory.wormholeId((WormholeEntity) entity);
        PoiSavedData.get(level).remove(id);
    }

    private static void updateDen(ServerLevel level, DenEntity den) {
        PoiSavedData data = PoiSavedData.get(level);
        // A den that yields no POI drops any entry stored under its id.
        PoiFactory.fromDen(den).ifPresentOrElse(data::put, () -> data.remove(PoiFactory.denId(den)));
    }

    // ------------------------------------------------------------------ event-driven (pokéstops, pokéchests)

    /** Blocks we care about; anything else is ignored instantly. */
    private static boolean isTrackedBlock(Block block) {
        return block instanceof PokeStopBlock || block instanceof PokeChestBlock;
    }

    @SubscribeEvent
    public static void onChunkLoad(final ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Just queue the chunk — the actual block-entity scan is spread across ticks.
        if (event.getChunk() instanceof LevelChunk chunk) {
            queueChunkScan(level, chunk.getPos());
        }
    }

    @SubscribeEvent
    public static void onBlockPlaced(final BlockEvent.EntityPlaceEvent event) {
        if (isTrackedBlock(event.getPlacedBlock().getBlock())) {
            // The whole chunk is rescanned on a later tick rather than handling this block alone.
            // After a break, the scan sees the block already gone, or finds it again if the break
            // did not happen.
            queueChunkScan(event.getLevel(), new ChunkPos(event.getPos()));
        }
    }

    @SubscribeEvent
    public static void onBlockBroken(final BlockEvent.BreakEvent event) {
        if (isTrackedBlock(event.getState().getBlock())) {
            queueChunkScan(event.getLevel(), new ChunkPos(event.getPos()));
        }
    }

    private static void queueChunkScan(LevelAccessor accessor, ChunkPos pos) {
        if (!(accessor instanceof ServerLevel level)) return;
        // A set of packed chunk positions, so queueing the same chunk repeatedly still scans it
        // once.
        PENDING_CHUNKS.computeIfAbsent(level.dimension(), k -> ConcurrentHashMap.newKeySet()).add(pos.toLong());
    }

    /** Scan a queued chunk for all its pokéstop/pokéchest block entities. */
    private static void scanChunk(ServerLevel level, PoiSavedData data, long packedChunk) {
        ChunkPos cpos = new ChunkPos(packedChunk);
        LevelChunk chunk = level.getChunkSource().getChunkNow(cpos.x, cpos.z);
        // An unloaded chunk leaves the queue with its stored POIs unchanged.
        if (chunk == null) return; // chunk no longer loaded
        Set<String> found = new HashSet<>();
        for (BlockEntity be : chunk.getBlockEntities().values()) {
            PoiFactory.fromBlockEntity(be).ifPresent(poi -> {
                found.add(poi.id());
                data.put(poi);
            });
        }
        // Reconcile this chunk against stored block POIs: anything not re-found is gone — remove it.
        List<String> gone = new ArrayList<>();
        // Removals are collected first because removing from pois() while iterating it would throw
        // ConcurrentModificationException. Only block POIs inside this chunk are judged.
        for (Poi poi : data.pois().values()) {
            if (poi.type().isBlock() && !found.contains(poi.id()) && new ChunkPos(poi.pos()).toLong() == packedChunk) {
                gone.add(poi.id());
            }
        }
        gone.forEach(data::remove);
    }

    // ------------------------------------------------------------------ periodic reconciliation + flush

    @SubscribeEvent
    public static void onServerTick(final ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();

        // First, drain a small bounded budget of queued chunks.
        if (!PENDING_CHUNKS.isEmpty()) {
            for (ServerLevel level : server.getAllLevels()) {
                Set<Long> pending = PENDING_CHUNKS.get(level.dimension());
                if (pending == null || pending.isEmpty()) continue;
                PoiSavedData data = PoiSavedData.get(level);
                int budget = MAX_CHUNK_SCANS_PER_TICK;
                Iterator<Long> it = pending.iterator();
                // hasNext() is tested first, so the budget counts only actual scans. Chunks not
                // scanned stay queued for the next tick.
                while (it.hasNext() && budget-- > 0) {
                    scanChunk(level, data, it.next());
                    it.remove();
                }
            }
        }

        // Then the periodic reconciliation + delta flush, every configured refresh interval.
        int interval = ServerConfig.loaded() ? ServerConfig.REFRESH_TICKS.get() : 40;
        // The interval falls back to 40 ticks until the config is loaded. One counter covers all
        // dimensions, so every level is refreshed and flushed in the same tick. An interval of 1
        // or less runs every tick.
        if (++tickCounter < interval) return;
        tickCounter = 0;

        for (ServerLevel level : server.getAllLevels()) {
            refreshLevel(level);
            flushLevel(level);
        }
    }

    /**
     * Safety-net pass: catches entities no event covered, removes stored block entries whose
     * block-entity is gone, and removes dens/wormholes whose entity is gone.
     */
    private static void refreshLevel(ServerLevel level) {
        PoiSavedData data = PoiSavedData.get(level);

        // Entities: (re)capture dens and wormholes that exist. Catches anything a join-event missed.
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof DenEntity den && den.isAlive()) {
                updateDen(level, den);
            } else if (entity instanceof WormholeEntity wormhole && wormhole.isAlive()) {
                data.put(PoiFactory.fromWormhole(wormhole));
            }
        }

        // Removal pass:
        //  * pokéstops / pokéchests (fixed blocks): only judged where loaded; live or dead is read
        //    from the block entity at the stored position.
        //  * dens / wormholes (entities): only judged where entities are loaded; live only if the
        //    entity found via a direct UUID lookup keyed by the id exists, is alive and has the
        //    expected kind.
        List<String> gone = new ArrayList<>();
        List<Poi> changed = new ArrayList<>();
        for (Poi poi : data.pois().values()) {
            if (poi.type().isBlock()) {
                // Unloaded positions are skipped, so an unloaded chunk never loses its POIs and no
                // block entity is read there.
                if (!level.isLoaded(poi.pos())) continue;
                BlockEntity be = level.getBlockEntity(poi.pos());
                Optional<Poi> now = be == null ? Optional.empty() : PoiFactory.fromBlockEntity(be);
                // A block POI's id comes from its position, so another tracked block placed there
                // keeps the id and is stored as a change; only a missing one removes the entry.
                if (now.isEmpty() || !now.get().id().equals(poi.id())) {
                    gone.add(poi.id());
                } else if (!now.get().equals(poi)) {
                    changed.add(now.get());
                }
            } else {
                // Entities are judged only once their chunk's entities are loaded, so a chunk
                // still loading them does not drop dens or wormholes.
                if (!level.areEntitiesLoaded(ChunkPos.asLong(poi.pos()))) continue; // chunk parked, judge later
                Entity entity = level.getEntity(entityUuid(poi));
                boolean alive = entity != null && entity.isAlive()
                        && (poi.type().isDen() ? entity instanceof DenEntity : entity instanceof WormholeEntity);
                if (!alive) gone.add(poi.id());
            }
        }
        gone.forEach(data::remove);
        changed.forEach(data::put);
    }

    /** The POI id is {@code kind:uuid}; extract the UUID to look its entity up directly. */
    private static UUID entityUuid(Poi poi) {
        try {
            // For an id such as "den:<uuid>", everything after the first colon is parsed. An id
            // with no colon is parsed whole, since indexOf gives -1 and substring starts at 0.
            return UUID.fromString(poi.id().substring(poi.id().indexOf(':') + 1));
        } catch (IllegalArgumentException ignored) {
            return new UUID(0, 0); // never matches -> treated as gone
        }
    }

    /** Per-type server-side sync filter. A POI type not enabled here is never pushed to any client. */
    private static boolean shouldSync(Poi poi) {
        if (!ServerConfig.loaded()) return true; // before config loads, sync everything
        // There is no default branch. The switch is exhaustive over the type enum, so adding a
        // type without a case here fails to compile.
        return switch (poi.type()) {
            case MAX_RAID, TERA_RAID, EMPTY_DEN -> ServerConfig.SYNC_RAIDS.get();
            case POKESTOP -> ServerConfig.SYNC_POKESTOPS.get();
            case POKELOOT -> ServerConfig.SYNC_POKELOOT.get();
            case HIDDEN_POKELOOT -> ServerConfig.SYNC_HIDDEN_POKELOOT.get();
            case ULTRA_WORMHOLE -> ServerConfig.SYNC_WORMHOLES.get();
        };
    }

    private static Map<String, Poi> visible(ServerLevel level) {
        Map<String, Poi> out = new HashMap<>();
        PoiSavedData.get(level).pois().forEach((id, poi) -> {
            if (shouldSync(poi)) out.put(poi.id(), poi);
        });
        return out;
    }

    private static void flushLevel(ServerLevel level) {
        Map<String, Poi> current = visible(level);
        // A dimension with no previous flush diffs against an empty map, so every visible POI goes
        // out as an upsert.
        Map<String, Poi> last = LAST_SENT.getOrDefault(level.dimension(), Map.of());

        List<Poi> upserts = new ArrayList<>();
        for (Poi poi : current.values()) {
            if (!Objects.equals(last.get(poi.id()), poi)) upserts.add(poi);
        }
        List<String> removals = new ArrayList<>();
        // A POI whose sync flag was turned off drops out of current and is sent as a removal.
        for (String id : last.keySet()) {
            if (!current.containsKey(id)) removals.add(id);
        }

        // This is recorded even when the level has no players. Players arriving later get a full
        // snapshot instead of these deltas.
        LAST_SENT.put(level.dimension(), current);
        if (upserts.isEmpty() && removals.isEmpty()) return;

        // Only players in this level get the delta. Others receive this dimension's state as a
        // snapshot when they change dimension.
        List<PoiSyncPayload> packets = split(level, false, upserts, removals);
        for (ServerPlayer player : level.players()) {
            packets.forEach(p -> TelvaRiaNetwork.send(player, p));
        }
    }

    private static void sendSnapshot(ServerPlayer player) {
        if (!TelvaRiaNetwork.canReceive(player)) return;
        ServerLevel level = player.serverLevel();
        List<Poi> all = new ArrayList<>(visible(level).values());
        // Sent as a reset with no removals, since it carries the whole visible set.
        for (PoiSyncPayload payload : split(level, true, all, List.of())) {
            TelvaRiaNetwork.send(player, payload);
        }
    }

    /** Split a logical update into packets respecting {@link #MAX_POIS_PER_PACKET}. */
    private static List<PoiSyncPayload> split(ServerLevel level, boolean reset, List<Poi> upserts, List<String> removals) {
        List<PoiSyncPayload> out = new ArrayList<>();
        int i = 0;
        // The do-while yields at least one packet, so a removals-only delta or an empty snapshot
        // still goes out. For example, 2500 upserts give packets of 1000, 1000 and 500, with reset
        // and removals on the first only.
        do {
            List<Poi> slice = upserts.subList(i, Math.min(upserts.size(), i + MAX_POIS_PER_PACKET));
            boolean first = (i == 0);
            // Only the first packet carries the reset flag and the removals; the rest just append.
            out.add(new PoiSyncPayload(
                    level.dimension().location(),
                    reset && first,
                    List.copyOf(slice),
                    first ? List.copyOf(removals) : List.of()
            ));
            i += MAX_POIS_PER_PACKET;
        } while (i < upserts.size());
        return out;
    }

    // ------------------------------------------------------------------ player join, dimension change, respawn

    @SubscribeEvent
    public static void onLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sendSnapshot(player);
    }

    @SubscribeEvent
    public static void onChangeDimension(final PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sendSnapshot(player);
    }

    @SubscribeEvent
    public static void onRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sendSnapshot(player);
    }

    @SubscribeEvent
    public static void onLevelUnload(final LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // Forgetting the last-sent set makes the first flush after a reload resend every
            // visible POI.
            LAST_SENT.remove(level.dimension());
            PENDING_CHUNKS.remove(level.dimension());
        }
    }

    @SubscribeEvent
    public static void onServerStopped(final ServerStoppedEvent event) {
        // Forget everything per-session so the next integrated/dedicated session starts clean.
        LAST_SENT.clear();
        PENDING_CHUNKS.clear();
        tickCounter = 0;
    }
}
