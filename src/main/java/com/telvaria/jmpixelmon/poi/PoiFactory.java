/*
 * Turns Pixelmon dens, wormholes, PokéStop blocks and loot chests into Poi values. Dens and
 * wormholes take ids from their entity UUID, with "den:" and "wh:" prefixes, while blocks get
 * "blk:" ids from their position, so ids from the three sources cannot clash. Reads of raid data,
 * raid type, boss and chest state are wrapped in catches of Throwable. When one of these reads
 * fails, the code falls back to a default value chosen here instead of letting the error
 * propagate.
 */
package com.telvaria.jmpixelmon.poi;

import com.telvaria.jmpixelmon.TelvaRia;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.battles.raids.RaidType;
import com.pixelmonmod.pixelmon.battles.raids.data.RaidData;
import com.pixelmonmod.pixelmon.blocks.enums.EnumPokeChestType;
import com.pixelmonmod.pixelmon.blocks.enums.EnumPokechestVisibility;
import com.pixelmonmod.pixelmon.blocks.tileentity.PokeChestTileEntity;
import com.pixelmonmod.pixelmon.blocks.tileentity.PokeStopTileEntity;
import com.pixelmonmod.pixelmon.entities.DenEntity;
import com.pixelmonmod.pixelmon.entities.WormholeEntity;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Conversion des entités et blocs Pixelmon en POI. Les lectures d'API sont
 * protégées : en cas d'erreur, les POI dégradent (raid sans boss, type par
 * défaut) au lieu de planter.
 */
public final class PoiFactory {

    /** Variantes des raids. */
    public static final String DYNAMAX = "dynamax";
    public static final String TERA = "tera";

    private PoiFactory() {}

    /** Id stable d'une den (d'après son UUID). */
    public static String denId(DenEntity den) {
        return "den:" + den.getUUID();
    }

    public static String wormholeId(WormholeEntity wormhole) {
        return "wh:" + wormhole.getUUID();
    }

    /** Convertit une den en POI ; vide si l'entité est un décor. */
    public static Optional<Poi> fromDen(DenEntity den) {
        // Decoration dens give no POI at all, not even an empty den.
        if (den.isDecoration()) {
            return Optional.empty();
        }
        Optional<RaidData> data;
        try {
            // A throw here is handled like a den with no raid, so the den is reported as EMPTY_DEN
            // below.
            data = den.getData();
        } catch (Throwable t) {
            data = Optional.empty();
        }

        // The type is read from the raid data first and then from the den itself; if both fail or
        // give null, the den counts as Dynamax.
        Holder<RaidType> type = null;
        if (data.isPresent()) {
            try {
                type = data.get().getType();
            } catch (Throwable ignored) {
            }
        }
        if (type == null) {
            try {
                type = den.getRaidType();
            } catch (Throwable ignored) {
            }
        }
        boolean tera = type != null && type.is(RaidType.TERA);
        // Empty dens still carry this variant, so they keep their tera or dynamax flavour.
        String variant = tera ? TERA : DYNAMAX;

        if (data.isEmpty()) {
            return Optional.of(new Poi(denId(den), PoiType.EMPTY_DEN, variant,
                    den.blockPosition(), 0, "", Optional.empty()));
        }
        RaidData raid = data.get();
        String species = "";
        Optional<ResourceLocation> sprite = Optional.empty();
        // Boss fields are read one after another inside one try: a throw from getSprite after the
        // species was read keeps the species and leaves the sprite empty.
        try {
            Pokemon boss = raid.getPokemon();
            if (boss != null) {
                if (boss.getSpecies() != null) {
                    species = boss.getSpecies().getNameTranslationKey();
                }
                // A null sprite becomes an empty Optional rather than a null field.
                sprite = Optional.ofNullable(boss.getSprite());
            }
        } catch (Throwable t) {
            TelvaRia.LOGGER.debug("Could not read raid boss of den {}", den.getUUID(), t);
        }
        // Stars below zero are clamped, so -1 becomes 0, the same value used for empty dens.
        return Optional.of(new Poi(denId(den), tera ? PoiType.TERA_RAID : PoiType.MAX_RAID,
                variant, den.blockPosition(), Math.max(0, raid.getStars()), species, sprite));
    }

    public static Poi fromWormhole(WormholeEntity wormhole) {
        // Wormholes carry only an id, a type and a position; variant and species are empty and
        // stars are 0.
        return new Poi(wormholeId(wormhole), PoiType.ULTRA_WORMHOLE, "",
                wormhole.blockPosition(), 0, "", Optional.empty());
    }

    /** Convertit un tile-entity de PokéStop / chest Pixelmon ; vide sinon. */
    public static Optional<Poi> fromBlockEntity(BlockEntity be) {
        if (be instanceof PokeStopTileEntity) {
            return Optional.of(Poi.block(PoiType.POKESTOP, pokestopRarity(be), be.getBlockPos()));
        }
        if (be instanceof PokeChestTileEntity chest) {
            boolean hidden = false;
            try {
                // If the visibility cannot be read, the chest is treated as visible POKELOOT.
                hidden = chest.getVisibility() == EnumPokechestVisibility.Hidden;
            } catch (Throwable ignored) {
            }
            // Variante = balle correspondant au type de la chest.
            return Optional.of(Poi.block(hidden ? PoiType.HIDDEN_POKELOOT : PoiType.POKELOOT,
                    lootBall(chest), be.getBlockPos()));
        }
        return Optional.empty();
    }

    /** Rareté dérivée du nom du bloc pokéstop. */
    private static String pokestopRarity(BlockEntity be) {
        // Only the prefix of the registry path is checked: a path starting with "legendary" or
        // "rare" picks that rarity, and any other path gives "common".
        String path = BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock()).getPath();
        if (path.startsWith("legendary")) {
            return "legendary";
        }
        if (path.startsWith("rare")) {
            return "rare";
        }
        return "common";
    }

    /**
     * Variante poké ball de la chest : d'après le {@code EnumPokeChestType} si l'API le donne,
     * sinon déduite du nom du bloc (Ultra/Master/Beast chest, sinon Poké Ball).
     */
    private static String lootBall(PokeChestTileEntity chest) {
        EnumPokeChestType type = null;
        try {
            type = chest.getChestType();
        } catch (Throwable ignored) {
        }
        // The block-name fallback runs only when getChestType throws or returns null. It matches
        // whole paths and has no case that gives cherish_ball.
        if (type == null) {
            String path = BuiltInRegistries.BLOCK.getKey(chest.getBlockState().getBlock()).getPath();
            return switch (path) {
                case "ultra_chest" -> "ultra_ball";
                case "master_chest" -> "master_ball";
                case "beast_chest" -> "beast_ball";
                default -> "poke_ball";
            };
        }
        // SPECIAL maps to cherish_ball, and any constant not listed here gives poke_ball.
        return switch (type) {
            case ULTRABALL -> "ultra_ball";
            case MASTERBALL -> "master_ball";
            case BEASTBALL -> "beast_ball";
            case SPECIAL -> "cherish_ball";
            default -> "poke_ball";
        };
    }
}
