package journeymap.client.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/** Stand-in for JourneyMap's texture cache, plain: a texture read once from the resources, or null. */
public final class TextureCache {

    private static final Map<ResourceLocation, DynamicTexture> CACHE = new HashMap<>();

    private TextureCache() {}

    public static synchronized DynamicTexture getTexture(ResourceLocation location) {
        DynamicTexture cached = CACHE.get(location);
        if (cached == null) {
            Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(location);
            if (resource.isEmpty()) {
                return null;
            }
            try (InputStream in = resource.get().open()) {
                cached = new DynamicTexture(NativeImage.read(in));
            } catch (Exception e) {
                return null;
            }
            CACHE.put(location, cached);
        }
        return cached;
    }
}
