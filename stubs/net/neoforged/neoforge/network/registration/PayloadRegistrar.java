package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Stand-in for NeoForge's PayloadRegistrar, real as loopback: each payload type is kept with its
 * codec and handler, and a payload sent to a player crosses as bytes through that codec to the
 * handler, whose work runs on the client's main thread.
 */
public class PayloadRegistrar {

    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> REGISTERED = new ConcurrentHashMap<>();

    /** The channel version is not checked: both sides are this build. */
    public PayloadRegistrar(String version) {
    }

    /** Players without the channel may join; here every player may. */
    public PayloadRegistrar optional() {
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A second registration of a type silently replaces the first here, where NeoForge refuses
        // duplicates.
        REGISTERED.put(type, new Registration<>(codec, handler));
        return this;
    }

    public static boolean isRegistered(CustomPacketPayload.Type<?> type) {
        return REGISTERED.containsKey(type);
    }

    /**
     * Encodes a payload of a registered type, decodes a copy on the other side and hands it to
     * the handler; the sender has checked the channel, which exists only for registered types.
     */
    public static void deliver(CustomPacketPayload payload) {
        REGISTERED.get(payload.type()).deliver(payload);
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {

        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload) {
            ByteBuf buf = Unpooled.buffer();
            codec.encode(buf, (T) payload);
            T copy = codec.decode(buf);
            handler.handle(copy, Minecraft.getInstance()::execute);
        }
    }
}
