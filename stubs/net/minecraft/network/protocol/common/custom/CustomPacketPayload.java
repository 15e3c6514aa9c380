package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's CustomPacketPayload, plain: a payload and the channel id of its type. */
public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    /** A payload type, named by its channel id. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
