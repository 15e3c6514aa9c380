/*
 * Tests Poi.CODEC against NBT. A full POI round-trips unchanged, and a compound that holds only
 * id, type and pos decodes with default values. A list with one entry of an unknown type reports
 * exactly one error, while PoiSavedData still loads the valid entry from the stored "pois" list.
 */
package com.telvaria.jmpixelmon.poi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telvaria.jmpixelmon.server.PoiSavedData;

import example.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.junit.jupiter.api.Test;

class PoiCodecTest {

    @Test
    void missingOptionalFieldsReadAsTheirDefaults() {
        Poi full = new Poi("den:1", PoiType.TERA_RAID, "tera", new BlockPos(1, -2, 3), 4, "pixelmon.mew",
                Optional.of(Game.pixelmon("a.png")));
        Tag saved = Poi.CODEC.encodeStart(NbtOps.INSTANCE, full).result().orElseThrow();
        assertEquals(full, Poi.CODEC.parse(NbtOps.INSTANCE, saved).result().orElseThrow());

        CompoundTag bare = new CompoundTag();
        bare.put("id", new StringTag("wh:2"));
        bare.put("type", new StringTag("ultra_wormhole"));
        // Copies pos from the encoded tag, so the test does not depend on how BlockPos is laid out
        // in NBT.
        bare.put("pos", ((CompoundTag) saved).get("pos"));
        // The missing fields read as an empty variant, 0 stars, an empty species and no sprite.
        assertEquals(new Poi("wh:2", PoiType.ULTRA_WORMHOLE, "", new BlockPos(1, -2, 3), 0, "", Optional.empty()),
                Poi.CODEC.parse(NbtOps.INSTANCE, bare).result().orElseThrow());
    }

    @Test
    void aBrokenSavedEntryIsReportedAndTheOthersLoad() {
        CompoundTag good = (CompoundTag) Poi.CODEC.encodeStart(NbtOps.INSTANCE,
                Poi.block(PoiType.POKELOOT, "poke_ball", new BlockPos(5, 6, 7))).result().orElseThrow();
        CompoundTag broken = new CompoundTag();
        broken.put("id", new StringTag("blk:9"));
        broken.put("type", new StringTag("no_such_type"));
        ListTag list = new ListTag();
        list.add(broken);
        list.add(good);
        CompoundTag file = new CompoundTag();
        file.put("pois", list);

        List<String> errors = new ArrayList<>();
        // resultOrPartial passes each failure to the consumer and keeps the decodable elements;
        // the unknown type yields exactly one message.
        Poi.CODEC.listOf().parse(NbtOps.INSTANCE, list).resultOrPartial(errors::add);
        assertEquals(1, errors.size());
        // The storage is preloaded under the key that PoiSavedData.get reads, with the list in
        // "pois".
        ServerLevel level = new ServerLevel(new MinecraftServer(), Game.OVERWORLD,
                new DimensionDataStorage(Map.of("telvaria_journeymap_pois", file)));
        // A block POI id is "blk:" followed by BlockPos.asLong(), so only the good entry's id is
        // listed.
        assertEquals(List.of("blk:" + new BlockPos(5, 6, 7).asLong()), List.copyOf(PoiSavedData.get(level).pois().keySet()));
    }
}
