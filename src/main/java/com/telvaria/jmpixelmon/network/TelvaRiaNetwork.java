package com.telvaria.jmpixelmon.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Enregistrement et envoi des payloads réseau (sync des POI). L'envoi est
 * conditionné à la présence du canal, pour les joueurs sans le mod installé.
 */
public final class TelvaRiaNetwork {

    private TelvaRiaNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // optional() lets players without the mod join; that is why every send goes through
        // canReceive.
        PayloadRegistrar registrar = event.registrar("1").optional();
        registrar.playToClient(
                PoiSyncPayload.TYPE,
                PoiSyncPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientPayloadHandler.handle(payload)));
    }

    /** Vrai si le joueur peut recevoir nos payloads (mod installé côté client). */
    public static boolean canReceive(ServerPlayer player) {
        // A player without a connection is treated as unable to receive.
        return player.connection != null && player.connection.hasChannel(PoiSyncPayload.TYPE);
    }

    public static void send(ServerPlayer player, PoiSyncPayload payload) {
        // Players without the channel are skipped silently; nothing is queued for later.
        if (canReceive(player)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }
}
