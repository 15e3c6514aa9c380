/*
 * JourneyMap client plugin that sets up markers on initialization and listens to radar and mapping
 * events. Each radar update checks its entity: Pokemon feed a sprite reference that NPC head icons
 * are later sized to, and NPCs with a player skin get their map icon replaced by a head built from
 * that skin.
 */
package com.telvaria.jmpixelmon.client.jm;

import com.telvaria.jmpixelmon.TelvaRia;
import com.telvaria.jmpixelmon.config.ClientConfig;
import com.pixelmonmod.pixelmon.entities.npcs.NPC;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.client.entity.WrappedEntity;
import journeymap.api.v2.client.event.EntityRadarUpdateEvent;
import journeymap.api.v2.client.event.MappingEvent;
import journeymap.api.v2.common.JourneyMapPlugin;
import journeymap.api.v2.common.event.ClientEventRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * JourneyMap client plugin entry point.
 */
@JourneyMapPlugin(apiVersion = "2.0")
public class TelvaRiaJourneyMapPlugin implements IClientPlugin {
    @Override
    public void initialize(IClientAPI api) {
        MarkerManager.init(api);

        ClientEventRegistry.ENTITY_RADAR_UPDATE_EVENT.subscribe(TelvaRia.MODID, this::onRadarEntityUpdate);
        ClientEventRegistry.MAPPING_EVENT.subscribe(TelvaRia.MODID, this::onMapping);
    }

    public String getModId() {
        return TelvaRia.MODID;
    }

    private void onMapping(MappingEvent event) {
        // A fresh map has no icons at all: force a full resync.
        if (event.getStage() == MappingEvent.Stage.MAPPING_STARTED) {
            MarkerManager.forceResync();
        }
    }

    /**
     * Called for each entity in the radar scan.
     */
    private void onRadarEntityUpdate(EntityRadarUpdateEvent event) {
        WrappedEntity wrapped = event.getWrappedEntity();
        // If this reference is empty and yields null, both instanceof checks below fail and the
        // update is ignored.
        Entity entity = wrapped.getEntityRef().get();

        if (entity instanceof PixelmonEntity pokemon) {
            try {
                // Only the first non-null sprite is kept as the size reference; later ones are
                // ignored.
                NpcHeadIcons.notePokemonSprite(pokemon.getSprite()); // size reference for NPC heads
            } catch (Throwable e) {
                // no sprite available; sizing just stays at the texture's own size
            }
            return;
        }
        // Before the client config is loaded, heads are shown by default.
        if (entity instanceof NPC npc && (!ClientConfig.loaded() || ClientConfig.SHOW_NPC_HEADS.get())) {
            ResourceLocation head = NpcHeadIcons.iconFor(npc);
            // A null head means it is still being built or is in its retry wait, so the default
            // icon stays until a later update.
            if (head != null) {
                wrapped.setEntityIconLocation(head);
            }
        }
    }
}
