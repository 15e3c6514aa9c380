package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Stand-in for a player's connection on the server, real as loopback: which channels its client opened. */
public class ServerGamePacketListenerImpl {

    private final boolean clientHasMod;

    public ServerGamePacketListenerImpl(boolean clientHasMod) {
        this.clientHasMod = clientHasMod;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        // One flag stands in for the client's negotiated channels.
        return clientHasMod && PayloadRegistrar.isRegistered(type);
    }
}
