package com.telvaria.jmpixelmon;

import com.mojang.logging.LogUtils;
import com.telvaria.jmpixelmon.config.ServerConfig;
import com.telvaria.jmpixelmon.network.TelvaRiaNetwork;
import com.telvaria.jmpixelmon.server.ServerPoiTracker;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Common entry point. Registers the server config, the network
 * payloads and the server-side POI tracker, and exposes the shared
 * mod id + logger.
 */
@Mod(TelvaRia.MODID)
public class TelvaRia {

    public static final String MODID = "telvaria_journeymap";
    public static final Logger LOGGER = LogUtils.getLogger();

    public TelvaRia(IEventBus modEventBus, ModContainer modContainer) {
        // Registered as a SERVER config, so its values come from the server side rather than from
        // each client.
        modContainer.registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);

        // Register the POI sync payloads.
        modEventBus.addListener(TelvaRiaNetwork::register);

        // Server-side POI tracking.
        NeoForge.EVENT_BUS.register(ServerPoiTracker.class);
    }

    /**
     * Builds an id in this mod's namespace. The path must be a legal resource path, or
     * fromNamespaceAndPath throws.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
