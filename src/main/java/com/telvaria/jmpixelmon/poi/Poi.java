/*
 * Represents one map point as an immutable record with two encodings. CODEC is for saved data:
 * variant, stars, species and sprite may be absent there and fall back to "", 0, "" and empty.
 * STREAM_CODEC is for the network and always writes every field. block() builds a point for a
 * world block, taking its id from blockId(), so the same position always gives the same id.
 */
package com.telvaria.jmpixelmon.poi;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/** Un point d'intérêt exposé à TelvaRia/JourneyMap. {@code species} est la clé de traduction Pixelmon de l'espèce (raids), vide ailleurs. */
public record Poi(String id, PoiType type, String variant, BlockPos pos, int stars, String species,
                  Optional<ResourceLocation> sprite) {

    /** Forme persistée. */
    public static final Codec<Poi> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("id").forGetter(Poi::id),
            PoiType.CODEC.fieldOf("type").forGetter(Poi::type),
            Codec.STRING.optionalFieldOf("variant", "").forGetter(Poi::variant),
            BlockPos.CODEC.fieldOf("pos").forGetter(Poi::pos),
            Codec.INT.optionalFieldOf("stars", 0).forGetter(Poi::stars),
            Codec.STRING.optionalFieldOf("species", "").forGetter(Poi::species),
            ResourceLocation.CODEC.optionalFieldOf("sprite").forGetter(Poi::sprite))
            .apply(i, Poi::new));

    /** Sprite optionnel, forme réseau. */
    private static final StreamCodec<ByteBuf, Optional<ResourceLocation>> OPT_RL =
            ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC);

    /** Forme réseau. */
    public static final StreamCodec<ByteBuf, Poi> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // The reader below decodes in exactly this order. Java evaluates constructor
                // arguments left to right, so any field that is added or moved must change on both
                // sides together.
                ByteBufCodecs.STRING_UTF8.encode(buf, p.id());
                PoiType.STREAM_CODEC.encode(buf, p.type());
                ByteBufCodecs.STRING_UTF8.encode(buf, p.variant());
                BlockPos.STREAM_CODEC.encode(buf, p.pos());
                // Stars are written as a VarInt, so counts from 0 to 127 take a single byte.
                ByteBufCodecs.VAR_INT.encode(buf, p.stars());
                ByteBufCodecs.STRING_UTF8.encode(buf, p.species());
                OPT_RL.encode(buf, p.sprite());
            },
            buf -> new Poi(
                    ByteBufCodecs.STRING_UTF8.decode(buf),
                    PoiType.STREAM_CODEC.decode(buf),
                    ByteBufCodecs.STRING_UTF8.decode(buf),
                    BlockPos.STREAM_CODEC.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.STRING_UTF8.decode(buf),
                    OPT_RL.decode(buf)));

    /** POI d'un bloc du monde (pokéstop / loot), id dérivé de la position. */
    public static Poi block(PoiType type, String variant, BlockPos pos) {
        // immutable() keeps a mutable position passed in from changing the stored one later.
        // Blocks always get 0 stars, an empty species and no sprite.
        return new Poi(blockId(pos), type, variant, pos.immutable(), 0, "", Optional.empty());
    }

    /** Identifiant stable d'un POI bloc (position encodée en long). */
    public static String blockId(BlockPos pos) {
        // asLong packs x, y and z into one long, so the origin gives "blk:0".
        return "blk:" + pos.asLong();
    }
}
