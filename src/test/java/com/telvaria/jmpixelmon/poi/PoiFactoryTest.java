/*
 * Tests how PoiFactory derives POIs from dens and Pixelmon block entities when data is partial. A
 * den's raid data type wins over the den's own type, negative stars become 0, a missing boss
 * leaves the species empty and the sprite absent, and a den with no type at all becomes EMPTY_DEN
 * with variant "dynamax". Loot balls come from the chest type when set, else from the block name,
 * and a pokestop variant is the first word of its block name.
 */
package com.telvaria.jmpixelmon.poi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pixelmonmod.pixelmon.battles.raids.RaidType;
import com.pixelmonmod.pixelmon.battles.raids.data.RaidData;
import com.pixelmonmod.pixelmon.blocks.enums.EnumPokeChestType;
import com.pixelmonmod.pixelmon.blocks.enums.EnumPokechestVisibility;
import com.pixelmonmod.pixelmon.entities.DenEntity;

import example.Game;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

import org.junit.jupiter.api.Test;

class PoiFactoryTest {

    private static final Holder<RaidType> TERA = new Holder.Reference<>(RaidType.TERA);
    private static final Holder<RaidType> DYNAMAX = new Holder.Reference<>(RaidType.DYNAMAX);

    @Test
    void denFallbacks() {
        // The den says DYNAMAX and the raid data says TERA, and the result is TERA_RAID. The stars
        // of -2 read as 0.
        Poi dataFirst = PoiFactory.fromDen(new DenEntity(DYNAMAX, new RaidData(TERA, null, -2), false)).orElseThrow();
        assertEquals(PoiType.TERA_RAID, dataFirst.type());
        assertEquals(0, dataFirst.stars());
        assertEquals("", dataFirst.species());
        assertEquals(Optional.empty(), dataFirst.sprite());
        // When the raid data has no type, the den's own TERA is used.
        assertEquals(PoiType.TERA_RAID, PoiFactory.fromDen(new DenEntity(TERA, new RaidData(null, null, 1), false)).orElseThrow().type());
        Poi untyped = PoiFactory.fromDen(new DenEntity(null, null, false)).orElseThrow();
        assertEquals(PoiType.EMPTY_DEN, untyped.type());
        // With no type anywhere the den is EMPTY_DEN, and its variant still reads "dynamax".
        assertEquals("dynamax", untyped.variant());
    }

    @Test
    void lootBallFromTheChestTypeElseTheBlockName() {
        BlockPos pos = new BlockPos(0, 0, 0);
        // The SPECIAL chest type gives cherish_ball even though the block is named master_chest.
        assertEquals("cherish_ball", PoiFactory.fromBlockEntity(
                Game.chest(pos, "master_chest", EnumPokechestVisibility.Visible, EnumPokeChestType.SPECIAL)).orElseThrow().variant());
        assertEquals("poke_ball", PoiFactory.fromBlockEntity(
                Game.chest(pos, "beast_chest", EnumPokechestVisibility.Visible, EnumPokeChestType.POKEBALL)).orElseThrow().variant());
        // With no chest type, the ball comes from the block name: "beast_chest" gives beast_ball.
        assertEquals("beast_ball", PoiFactory.fromBlockEntity(
                Game.chest(pos, "beast_chest", EnumPokechestVisibility.Visible, null)).orElseThrow().variant());
        // "rare_pokestop_north" gives "rare", the part before the first underscore.
        assertEquals("rare", PoiFactory.fromBlockEntity(Game.pokestop(pos, "rare_pokestop_north")).orElseThrow().variant());
    }
}
