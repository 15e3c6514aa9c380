package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Stand-in for the client's connection, real as loopback: which channels the server opened. */
public class ClientPacketListener {

    private final boolean serverHasMod;

    public ClientPacketListener(boolean serverHasMod) {
        this.serverHasMod = serverHasMod;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return serverHasMod && PayloadRegistrar.isRegistered(type);
    }
}
