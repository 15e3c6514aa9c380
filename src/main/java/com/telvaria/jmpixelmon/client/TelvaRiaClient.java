package com.telvaria.jmpixelmon.client;

import com.telvaria.jmpixelmon.TelvaRia;
import com.telvaria.jmpixelmon.client.jm.MarkerManager;
import com.telvaria.jmpixelmon.config.ClientConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client entry point. Registers the client config and its screen,
 * and drives the POI store and marker manager every client tick.
 */
@Mod(value = TelvaRia.MODID, dist = Dist.CLIENT)
public class TelvaRiaClient {

    public TelvaRiaClient(ModContainer container) {
        // CLIENT config carries the per-type marker toggles and cosmetics.
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

        // Config screen for the mod list.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // The store updates first and the markers second, so a change found by this tick's scan is
        // drawn in the same tick.
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> {
            ClientPoiStore.onClientTick();
            MarkerManager.tick();
        });
        // Clearing on logout also resets the server-feed latch, so the next server starts from
        // scratch.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class,
                event -> ClientPoiStore.onLogout());
    }
}
