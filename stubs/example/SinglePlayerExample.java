package example;

import com.pixelmonmod.pixelmon.api.model.type.PlayerRenderingHandler;
import com.pixelmonmod.pixelmon.api.texture.type.FallbackTextureProvider;
import com.pixelmonmod.pixelmon.battles.raids.RaidType;
import com.pixelmonmod.pixelmon.blocks.enums.EnumPokeChestType;
import com.pixelmonmod.pixelmon.blocks.enums.EnumPokechestVisibility;
import com.pixelmonmod.pixelmon.entities.WormholeEntity;
import com.pixelmonmod.pixelmon.entities.npcs.NPC;
import com.mojang.blaze3d.platform.NativeImage;
import com.telvaria.jmpixelmon.config.ClientConfig;

import java.util.Comparator;

import journeymap.api.v2.client.display.MarkerOverlay;
import journeymap.api.v2.client.entity.WrappedEntity;
import journeymap.api.v2.client.event.EntityRadarUpdateEvent;
import journeymap.api.v2.common.event.ClientEventRegistry;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/**
 * Plays the game's part for one short single player session: loads the mod, makes a small
 * overworld, posts the game's events, ticks past one refresh and prints what JourneyMap shows.
 */
public final class SinglePlayerExample {

    private SinglePlayerExample() {}

    public static void main(String[] args) {
        Game game = new Game();
        // The player has switched empty dens on in the mod's config screen.
        ClientConfig.SHOW_EMPTY_DENS.set(true);

        game.loadChunk(game.overworld, 0, 0,
                Game.pokestop(new BlockPos(3, 70, 5), "rare_pokestop"),
                Game.chest(new BlockPos(12, 68, 9), "ultra_chest", EnumPokechestVisibility.Visible, EnumPokeChestType.ULTRABALL));
        game.loadChunk(game.overworld, 1, 0);

        game.spawn(game.overworld, Game.den(RaidType.TERA, Game.boss("charizard"), 5), 20, 64, 4);
        game.spawn(game.overworld, Game.den(RaidType.DYNAMAX, null, 0), 28, 64, 12);
        game.spawn(game.overworld, new WormholeEntity(), 8, 90, 24);

        // A trainer NPC wearing a downloaded player skin.
        ResourceLocation skin = ResourceLocation.withDefaultNamespace("skins/trainer");
        game.client.getTextureManager().register(skin, new DynamicTexture(drawSkin()));
        NPC trainer = game.spawn(game.overworld, new NPC(new PlayerRenderingHandler(new FallbackTextureProvider(skin), null)), 6, 64, 6);

        game.join(true, 8, 8);
        game.tick(41);

        System.out.println("JourneyMap markers:");
        for (MarkerOverlay marker : Game.JOURNEYMAP.shown().stream().sorted(Comparator.comparing(MarkerOverlay::getTitle)).toList()) {
            BlockPos p = marker.getPoint();
            System.out.printf("  %-40s at %d %d %d  icon %s (%dpx)  group %s%n", marker.getTitle(), p.x(), p.y(), p.z(),
                    marker.getIcon().getImageLocation(), marker.getIcon().getDisplayWidth(), marker.getOverlayGroupName());
        }
        WrappedEntity radar = new WrappedEntity(trainer);
        ClientEventRegistry.ENTITY_RADAR_UPDATE_EVENT.publish(new EntityRadarUpdateEvent(radar));
        System.out.println("Radar icon of the trainer NPC: " + radar.getEntityIconLocation());
    }

    /** A 64x64 skin: a tan face with two blue eyes, no hat. */
    private static NativeImage drawSkin() {
        NativeImage skin = new NativeImage(64, 64, true);
        for (int y = 8; y < 16; y++) {
            for (int x = 8; x < 16; x++) {
                skin.setPixelRGBA(x, y, y == 12 && (x == 10 || x == 13) ? 0xFFC04020 : 0xFF7AA8E0);
            }
        }
        return skin;
    }
}
