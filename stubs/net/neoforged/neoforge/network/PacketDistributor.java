package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Stand-in for NeoForge's PacketDistributor, real as loopback: the player's client is this process's. */
public final class PacketDistributor {

    private PacketDistributor() {}

    /** As in NeoForge, a connection that did not open the payload's channel refuses it. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (!player.connection.hasChannel(payload.type())) {
            throw new IllegalStateException("The player's connection has no channel " + payload.type().id());
        }
        // Delivered in-process at once, not sent over the player's network connection.
        PayloadRegistrar.deliver(payload);
    }
}
