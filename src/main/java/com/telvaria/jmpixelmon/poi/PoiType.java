/*
 * Lists the kinds of map points, with their saved and network encodings and predicates that group
 * them into dens, raids and blocks.
 */
package com.telvaria.jmpixelmon.poi;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/** Types de points d'intérêt exposés via TelvaRia. */
public enum PoiType implements StringRepresentable {
    MAX_RAID,
    TERA_RAID,
    EMPTY_DEN,
    POKESTOP,
    POKELOOT,
    HIDDEN_POKELOOT,
    ULTRA_WORMHOLE;

    /**
     * Saved by lowercase name, so HIDDEN_POKELOOT is stored as "hidden_pokeloot", and renaming a
     * constant changes its saved form. The network form below sends the ordinal instead, so server
     * and client must list the constants in the same order.
     */
    public static final Codec<PoiType> CODEC = StringRepresentable.fromEnum(PoiType::values);

    /** Forme réseau : l'ordinal du type. */
    public static final StreamCodec<ByteBuf, PoiType> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> values()[i], Enum::ordinal);

    /** Les wormholes ne sont pas persistés. */
    public boolean persistent() {
        return this != ULTRA_WORMHOLE;
    }

    public boolean isDen() {
        // EMPTY_DEN counts as a den but, as isRaid shows, not as a raid.
        return this == MAX_RAID || this == TERA_RAID || this == EMPTY_DEN;
    }

    public boolean isRaid() {
        return this == MAX_RAID || this == TERA_RAID;
    }

    public boolean isBlock() {
        return this == POKESTOP || this == POKELOOT || this == HIDDEN_POKELOOT;
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
