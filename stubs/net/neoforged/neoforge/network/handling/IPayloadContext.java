package net.neoforged.neoforge.network.handling;

/** Stand-in for NeoForge's payload context, plain: work queued for the receiving side's main thread. */
@FunctionalInterface
public interface IPayloadContext {

    /**
     * Returns no future, unlike NeoForge's.
     */
    void enqueueWork(Runnable task);
}
