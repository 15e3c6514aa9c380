package com.telvaria.jmpixelmon.network;

import com.telvaria.jmpixelmon.TelvaRia;
import com.telvaria.jmpixelmon.poi.Poi;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Sync des POI d'une dimension vers les clients qui ont le mod. Deux formes :
 *  - complète ({@code reset = true}) : {@code upserts} contient tous les POI ;
 *  - delta : modifications / ajouts ({@code upserts}) et disparitions
 *    ({@code removals}).
 */
public record PoiSyncPayload(
        ResourceLocation dimension,
        boolean reset,
        List<Poi> upserts,
        List<String> removals) implements CustomPacketPayload {

    /**
     * This id names the channel that canReceive checks for.
     */
    public static final CustomPacketPayload.Type<PoiSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(TelvaRia.id("poi_sync"));

    /**
     * Wire order is dimension, reset, upserts, removals; both sides must use the same layout while
     * the channel version stays "1".
     */
    public static final StreamCodec<ByteBuf, PoiSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, PoiSyncPayload::dimension,
            ByteBufCodecs.BOOL, PoiSyncPayload::reset,
            Poi.STREAM_CODEC.apply(ByteBufCodecs.list()), PoiSyncPayload::upserts,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), PoiSyncPayload::removals,
            PoiSyncPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
