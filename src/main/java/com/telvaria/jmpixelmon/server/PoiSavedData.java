/*
 * Holds one level's POIs in memory, keyed by id, and stores them in that level's saved-data
 * storage. get loads the stored instance or creates an empty one. load decodes the saved list into
 * the map, and a later entry with the same id replaces an earlier one. save writes only POIs whose
 * type is persistent. put and remove mark the data dirty only when a persistent entry changes, so
 * other entries exist only in memory.
 */
package com.telvaria.jmpixelmon.server;

import com.telvaria.jmpixelmon.TelvaRia;
import com.telvaria.jmpixelmon.poi.Poi;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-dimension POI store, persisted as one {@link SavedData} per level so POIs survive restarts.
 * Stored as a list of {@link Poi} records under a single {@code pois} tag.
 */
public class PoiSavedData extends SavedData {
    private static final String NAME = "telvaria_journeymap_pois";

    /**
     * Insertion-ordered, so save writes entries in first-put order; re-putting an existing id
     * keeps its position.
     */
    private final Map<String, Poi> pois = new LinkedHashMap<>();

    public static PoiSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(PoiSavedData::new, PoiSavedData::load, null), NAME);
    }

    private static PoiSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        PoiSavedData data = new PoiSavedData();
        if (tag.contains("pois")) {
            // Decode errors are logged, and any partially parsed list is still loaded.
            Poi.CODEC.listOf()
                    .parse(NbtOps.INSTANCE, tag.get("pois"))
                    .resultOrPartial(err -> TelvaRia.LOGGER.warn("Could not read saved TelvaRia POIs: {}", err))
                    .ifPresent(list -> list.forEach(p -> data.pois.put(p.id(), p)));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Only persist POIs whose type is marked persistent.
        List<Poi> persistent = this.pois.values().stream()
                .filter(p -> p.type().persistent())
                .toList();
        // If encoding fails entirely, no pois tag is written.
        Poi.CODEC.listOf()
                .encodeStart(NbtOps.INSTANCE, persistent)
                .resultOrPartial(err -> TelvaRia.LOGGER.warn("Could not save TelvaRia POIs: {}", err))
                .ifPresent(encoded -> tag.put("pois", encoded));
        return tag;
    }

    public Map<String, Poi> pois() {
        // Returns the live map; direct edits through it do not call setDirty.
        return this.pois;
    }

    public void put(Poi poi) {
        Poi old = this.pois.put(poi.id(), poi);
        // Re-putting an equal POI leaves the data clean.
        if (!Objects.equals(old, poi) && poi.type().persistent()) {
            this.setDirty();
        }
    }

    public void remove(String id) {
        Poi old = this.pois.remove(id);
        if (old != null && old.type().persistent()) {
            this.setDirty();
        }
    }
}
