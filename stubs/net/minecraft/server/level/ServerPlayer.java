package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's ServerPlayer, plain: a player with its connection. */
public class ServerPlayer extends Player {

    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(ServerGamePacketListenerImpl connection) {
        this.connection = connection;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }
}
