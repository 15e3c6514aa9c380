package com.telvaria.jmpixelmon.network;

import com.telvaria.jmpixelmon.client.ClientPoiStore;

/** Client side of the payload handler. */
final class ClientPayloadHandler {

    private ClientPayloadHandler() {}

    /**
     * Runs on the main thread, because the registration enqueues it with enqueueWork.
     */
    static void handle(PoiSyncPayload payload) {
        ClientPoiStore.applyServerPayload(payload);
    }
}
