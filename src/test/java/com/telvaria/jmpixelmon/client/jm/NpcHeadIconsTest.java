/*
 * Tests that JourneyMap's radar draws NPCs that wear player skins with a head icon built from the
 * skin. radar() publishes an EntityRadarUpdateEvent and returns the icon location the handler set,
 * or null; head() loads the DynamicTexture registered at that location. The tests cover icon size
 * and the hat blend, skins held only on the GPU, the config switch and non-player renderers,
 * building the head on the main thread when the radar runs elsewhere, and a five-second retry for
 * skins that cannot be read yet.
 */
package com.telvaria.jmpixelmon.client.jm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.blaze3d.platform.NativeImage;
import com.pixelmonmod.pixelmon.api.model.RenderingHandler;
import com.pixelmonmod.pixelmon.api.model.type.PlayerRenderingHandler;
import com.pixelmonmod.pixelmon.api.texture.type.FallbackTextureProvider;
import com.pixelmonmod.pixelmon.entities.npcs.NPC;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;
import com.telvaria.jmpixelmon.config.ClientConfig;

import example.Game;

import journeymap.api.v2.client.entity.WrappedEntity;
import journeymap.api.v2.client.event.EntityRadarUpdateEvent;
import journeymap.api.v2.common.event.ClientEventRegistry;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class NpcHeadIconsTest {

    private final Game game = new Game();

    /** JourneyMap's radar meets the entity; the icon it is drawn with after the mod's handler. */
    private static ResourceLocation radar(Entity entity) {
        WrappedEntity wrapped = new WrappedEntity(entity);
        ClientEventRegistry.ENTITY_RADAR_UPDATE_EVENT.publish(new EntityRadarUpdateEvent(wrapped));
        // Null here means the handler left the entity without a head icon.
        return wrapped.getEntityIconLocation();
    }

    private static NPC npc(ResourceLocation skin) {
        return new NPC(new PlayerRenderingHandler(new FallbackTextureProvider(skin), null));
    }

    /** A downloaded skin: a red face, and one half transparent blue hat texel. */
    private ResourceLocation skin(String name, int size) {
        NativeImage skin = new NativeImage(size, size, true);
        // Fills the 8x8 square from (8,8) to (15,15) with one colour; the head asserts read it
        // back.
        for (int y = 8; y < 16; y++) {
            for (int x = 8; x < 16; x++) {
                skin.setPixelRGBA(x, y, 0xFF0000FF);
            }
        }
        skin.setPixelRGBA(40, 8, 0x80FF0000);
        ResourceLocation id = ResourceLocation.withDefaultNamespace("skins/" + name);
        // Registered under skins/<name> so the handler can pull the pixels back from the texture
        // manager.
        game.client.getTextureManager().register(id, new DynamicTexture(skin));
        return id;
    }

    private DynamicTexture head(ResourceLocation icon) {
        // The cast holds because the head icons are checked as DynamicTexture.
        return (DynamicTexture) game.client.getTextureManager().getTexture(icon, null);
    }

    @Test
    void anNpcWearingASkinGetsItsHeadSizedLikeAPokemonSprite() {
        // A Pokémon sprite goes through the radar first. The head is then 32 texels wide but
        // reports a width of 40, which the test name ties to the sprite's size.
        radar(new PixelmonEntity(Game.pixelmon("textures/sprites/reference.png")));
        DynamicTexture head = head(radar(npc(skin("hat", 64))));
        NativeImage icon = head.getPixels();
        assertEquals(32, icon.getWidth());
        // The corner pixel is 0 while (3,3) and (28,28) share one value, so the icon has an outer
        // margin and a frame. (6,6) holds the blended texel and (7,4) the plain face colour.
        assertEquals(0, icon.getPixelRGBA(0, 0));
        assertEquals(0xD0141418, icon.getPixelRGBA(3, 3));
        assertEquals(0xD0141418, icon.getPixelRGBA(28, 28));
        assertEquals(0xFF80007F, icon.getPixelRGBA(6, 6), "the hat blended over the face");
        assertEquals(0xFF0000FF, icon.getPixelRGBA(7, 4));
        assertEquals(40, head.journeymap$getWidth());
    }

    @Test
    void aSolidHatIsIgnoredOnALegacySkinFromTheResources() {
        // This skin is named by a resource path, not registered as a DynamicTexture. Per the test
        // name, its solid hat layer is not drawn over the face.
        ResourceLocation skin = ResourceLocation.withDefaultNamespace("textures/entity/legacy.png");
        assertEquals(0xFF00FF00, head(radar(npc(skin))).getPixels().getPixelRGBA(4, 4));
    }

    @Test
    void aSkinKeptOnlyOnTheGpuIsDownloaded() {
        // Takes the pixels of a registered skin so that they can be exposed only through
        // uploaded() below.
        NativeImage pixels = head(skin("gpu", 64)).getPixels();
        ResourceLocation uploaded = ResourceLocation.withDefaultNamespace("skins/uploaded");
        game.client.getTextureManager().register(uploaded, new AbstractTexture() {
            @Override
            public NativeImage uploaded() {
                return pixels;
            }
        });
        assertEquals(0xFF0000FF, head(radar(npc(uploaded))).getPixels().getPixelRGBA(7, 4));
    }

    @Test
    void noHeadWithoutAPlayerSkinOrWhenSwitchedOff() {
        ClientConfig.SHOW_NPC_HEADS.set(false);
        // No head in four cases: the switch is off, the renderer is not a player renderer, the
        // texture provider returns null, or the skin is only 32 texels square.
        assertNull(radar(npc(skin("off", 64))));
        ClientConfig.SHOW_NPC_HEADS.set(true);
        assertNull(radar(new NPC(new RenderingHandler())));
        assertNull(radar(new NPC(new PlayerRenderingHandler(() -> null, null))));
        assertNull(radar(npc(skin("small", 32))));
    }

    @Test
    void offTheRenderThreadTheHeadIsBuiltOnTheMainThread() throws Exception {
        NPC npc = npc(skin("threaded", 64));
        // On another thread the radar returns null at once. runTasks then builds the head on the
        // main thread, so the next radar call finds it.
        Thread radarThread = new Thread(() -> assertNull(radar(npc)));
        radarThread.start();
        radarThread.join();
        game.client.runTasks();
        assertNotNull(radar(npc));
    }

    @Test
    void anUnreadableSkinIsRetriedAfterFiveSeconds() throws Exception {
        NPC npc = npc(ResourceLocation.withDefaultNamespace("skins/late"));
        assertNull(radar(npc));
        skin("late", 64);
        // The skin now exists, but a second call right away still returns null.
        assertNull(radar(npc), "not retried at once");
        // 5100 ms clears the five-second retry delay by a small margin.
        Thread.sleep(5100);
        assertNotNull(radar(npc));
    }
}
