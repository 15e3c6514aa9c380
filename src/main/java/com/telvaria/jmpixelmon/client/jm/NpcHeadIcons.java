package com.telvaria.jmpixelmon.client.jm;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.telvaria.jmpixelmon.TelvaRia;
import com.pixelmonmod.pixelmon.api.model.RenderingHandler;
import com.pixelmonmod.pixelmon.api.model.type.PlayerRenderingHandler;
import com.pixelmonmod.pixelmon.api.texture.type.FallbackTextureProvider;
import com.pixelmonmod.pixelmon.entities.npcs.NPC;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import journeymap.client.texture.TextureAccess;
import journeymap.client.texture.TextureCache;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;

/**
 * Builds head icons for Pixelmon NPCs that wear a player skin.
 *
 * The NPC's skin is read, its face and hat layers are composed into an enlarged head on a small
 * transparent texture, and that texture is registered so JourneyMap can show it as the NPC's icon.
 */
public final class NpcHeadIcons {
    /**
     * The head is 8 skin texels times HEAD_SCALE (24px), so it fits inside the 32px icon with room
     * for the outline; HEAD_SIZE + 2 must stay within ICON_SIZE.
     */
    private static final int ICON_SIZE = 32;
    private static final int HEAD_SCALE = 3;
    private static final int HEAD_SIZE = 8 * HEAD_SCALE;
    /** Retry throttle for skins that could not be read (ms). */
    private static final int RETRY_MS = 5000;
    /** A 1px dark outline so the face stands out against the map. */
    private static final int OUTLINE = 0xD0141418;

    /** skin -> registered 32x32 headicon. */
    private static final Map<ResourceLocation, ResourceLocation> HEADS = new ConcurrentHashMap<>();
    /** skin -> timestamp after which the build may be retried. */
    private static final Map<ResourceLocation, Long> FAILED = new ConcurrentHashMap<>();
    /**
     * Skins whose build is already queued on the render thread, so repeated radar updates queue
     * only one task per skin.
     */
    private static final Set<ResourceLocation> PENDING = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** A Pokemon sprite we have seen; its size sets the display size of the head icons. */
    private static volatile ResourceLocation referenceSprite;
    /**
     * Set on the first failure and never cleared, so size matching stays off for the rest of the
     * session.
     */
    private static volatile boolean sizeMatchingBroken;

    private static Field cachedTextureField, providerField;
    private static boolean reflectionBroken;

    private NpcHeadIcons() {}

    /** Notes a rendered Pokemon sprite so NPC heads can be sized to match its textures. */
    public static void notePokemonSprite(@Nullable ResourceLocation sprite) {
        // The first sprite seen stays the reference; later sprites never replace it.
        if (sprite != null && referenceSprite == null) {
            referenceSprite = sprite;
        }
    }

    /** The head icon for this NPC, built on demand, or null when none can be made right now. */
    @Nullable
    public static ResourceLocation iconFor(NPC npc) {
        ResourceLocation skin = skinOf(npc);
        if (skin == null) {
            return null;
        }
        ResourceLocation head = HEADS.get(skin);
        if (head == null) {
            Long retryAt = FAILED.get(skin);
            if (retryAt != null && System.currentTimeMillis() < retryAt) {
                return null;
            }
            if (!RenderSystem.isOnRenderThread()) {
                // Register the head on the render thread; the next update shows it.
                if (PENDING.add(skin)) {
                    Minecraft.getInstance().execute(() -> {
                        // Cleared before building, so a failed build can be queued again once its
                        // retry time passes.
                        PENDING.remove(skin);
                        buildAndCache(skin);
                    });
                }
                return null;
            }
            head = buildAndCache(skin);
            if (head == null) {
                return null;
            }
        }
        // Texture sizes are touched on the render thread only.
        if (RenderSystem.isOnRenderThread()) {
            matchPokemonSpriteSize(head);
        } else {
            ResourceLocation h = head;
            Minecraft.getInstance().execute(() -> matchPokemonSpriteSize(h));
        }
        return head;
    }

    @Nullable
    private static ResourceLocation buildAndCache(ResourceLocation skin) {
        // Another call can win the race between the failure check and the render-thread task.
        ResourceLocation existing = HEADS.get(skin);
        if (existing != null) {
            return existing;
        }
        ResourceLocation head = null;
        // Any failure is caught here so it becomes a retry delay instead of reaching the radar
        // update.
        try {
            head = build(skin);
        } catch (Throwable t) {
            TelvaRia.LOGGER.debug("Could not build NPC head icon from {}", skin, t);
        }
        if (head == null) {
            // The skin is skipped until RETRY_MS (5 s) from now, then tried again.
            FAILED.put(skin, System.currentTimeMillis() + RETRY_MS);
        } else {
            FAILED.remove(skin);
            HEADS.put(skin, head);
        }
        return head;
    }

    /** The NPC's current skin, or null when it wears a generic or unknown one. */
    @Nullable
    private static ResourceLocation skinOf(NPC npc) {
        RenderingHandler handler = npc.getRenderingHandler();
        if (!(handler instanceof PlayerRenderingHandler player)) {
            return null; // not a player model - there is no skin to reuse
        }
        initReflection();
        if (reflectionBroken) {
            return null;
        }
        try {
            // Set once the skin has been resolved. Otherwise only a fallback provider still
            // yields a usable skin; any other provider gives none.
            ResourceLocation cached = (ResourceLocation) cachedTextureField.get(player);
            if (cached != null) {
                return cached;
            }
            if (!(providerField.get(player) instanceof FallbackTextureProvider)) {
                return null;
            }
            return player.texture();
        } catch (Throwable t) {
            TelvaRia.LOGGER.debug("Could not read NPC skin", t);
            return null;
        }
    }

    private static void initReflection() {
        // Runs its lookup at most once; after a failure, NPC heads stay disabled.
        if (cachedTextureField != null || reflectionBroken) {
            return;
        }
        try {
            // These names must match PlayerRenderingHandler's private fields; if either is
            // missing, getDeclaredField throws and reflectionBroken is set.
            Field cached = PlayerRenderingHandler.class.getDeclaredField("cachedTexture");
            Field provider = PlayerRenderingHandler.class.getDeclaredField("texture");
            cached.setAccessible(true);
            provider.setAccessible(true);
            // cachedTextureField doubles as the "initialized" flag, so it is assigned last, after
            // both fields are accessible.
            providerField = provider;
            cachedTextureField = cached;
        } catch (Throwable t) {
            reflectionBroken = true;
            TelvaRia.LOGGER.warn("TelvaRia: Pixelmon NPC skins can't be read with this Pixelmon version, NPC heads disabled", t);
        }
    }

    /** Whatever pixels a skin has, released again if they had to be copied. */
    private record Pixels(NativeImage image, boolean owned) implements AutoCloseable {
        @Override
        public void close() {
            if (owned) {
                image.close();
            }
        }
    }

    @Nullable
    private static ResourceLocation build(ResourceLocation skin) throws Exception {
        // A null resource is allowed here; try-with-resources skips close() for null.
        try (Pixels src = readPixels(skin)) {
            if (src == null) {
                return null;
            }
            NativeImage out = composeHead(src.image());
            if (out == null) {
                return null;
            }

            // Keeps only characters valid in a resource path, so "minecraft:skins/ab" becomes
            // "minecraft_skins_ab"; long paths fall back to a hex hash.
            String name = skin.getNamespace() + "_" + skin.getPath().replaceAll("[^a-z0-9_.-]", "_");
            if (name.length() > 80) {
                name = Integer.toHexString(skin.toString().hashCode());
            }
            // The counter suffix keeps ids unique even when two skins map to the same name or
            // hash.
            ResourceLocation id = TelvaRia.id("npc_head/" + name + "_" + COUNTER.incrementAndGet());
            // The DynamicTexture owns the composed image.
            Minecraft.getInstance().getTextureManager().register(id, new DynamicTexture(out));
            return id;
        }
    }

    @Nullable
    private static Pixels readPixels(ResourceLocation skin) throws Exception {
        Minecraft mc = Minecraft.getInstance();
        TextureManager textures = mc.getTextureManager();

        // DynamicTexture keeps its pixels in memory; read them directly, no file round-trip.
        AbstractTexture texture = textures.getTexture(skin, null);
        // getPixels() can be null, for example once the pixels have been released, so that case
        // falls through to the other sources.
        if (texture instanceof DynamicTexture dynamic && dynamic.getPixels() != null) {
            return new Pixels(dynamic.getPixels(), false);
        }

        // A plain file skin: read it straight from the resource pack.
        Optional<Resource> resource = mc.getResourceManager().getResource(skin);
        if (resource.isPresent()) {
            try (InputStream in = resource.get().open()) {
                return new Pixels(NativeImage.read(in), true);
            }
        }

        // A texture kept only on the GPU: ask GL for the size, then pull the texels back.
        if (texture != null) {
            // Binding is required because the size query and downloadTexture both read level 0 of
            // whatever texture is bound.
            texture.bind();
            int w = GlStateManager._getTexLevelParameter(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
            int h = GlStateManager._getTexLevelParameter(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
            if (w > 0 && h > 0) {
                NativeImage image = new NativeImage(w, h, false);
                image.downloadTexture(0, false);
                return new Pixels(image, true);
            }
        }
        return null;
    }

    /**
     * Builds a HEAD_SCALE times enlarged head: the face (and the hat, when the skin has one)
     * centered on a transparent 32x32 with a 1px outline around it.
     */
    @Nullable
    private static NativeImage composeHead(NativeImage skin) {
        int w = skin.getWidth();
        int h = skin.getHeight();
        // Accepts 64x64, legacy 64x32 and their scaled versions (128x128, 128x64); anything else
        // gives no icon.
        if (w < 64 || (h != w && h != w / 2)) {
            return null; // not a standard Minecraft skin layout
        }
        // For a 128px-wide skin, texel = 2, so each standard skin texel covers 2x2 image pixels.
        float texel = w / 64f; // image pixels per standard skin texel

        // In standard skin texels, the face front is at (8,8) and the hat front at (40,8), each
        // 8x8.
        int[][] face = sample(skin, 8, 8, texel);
        int[][] hat = sample(skin, 40, 8, texel);
        // A hat of a single opaque color is treated as no hat at all.
        boolean useHat = !isSolidOpaque(hat);

        NativeImage out = new NativeImage(ICON_SIZE, ICON_SIZE, true);
        int off = (ICON_SIZE - HEAD_SIZE) / 2;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // The face is forced opaque so transparent skin pixels don't leave holes in the
                // icon.
                int c = face[y][x] | 0xFF000000;
                if (useHat) {
                    c = over(hat[y][x], c);
                }
                for (int dy = 0; dy < HEAD_SCALE; dy++) {
                    for (int dx = 0; dx < HEAD_SCALE; dx++) {
                        out.setPixelRGBA(off + x * HEAD_SCALE + dx, off + y * HEAD_SCALE + dy, c);
                    }
                }
            }
        }
        // With off = 4, this draws the square border on rows and columns 3 and 28, just outside
        // the 24px head.
        for (int i = off - 1; i <= off + HEAD_SIZE; i++) {
            out.setPixelRGBA(i, off - 1, OUTLINE);
            out.setPixelRGBA(i, off + HEAD_SIZE, OUTLINE);
            out.setPixelRGBA(off - 1, i, OUTLINE);
            out.setPixelRGBA(off + HEAD_SIZE, i, OUTLINE);
        }
        return out;
    }

    /** An 8x8 grid of pixels from the skin, scaled by the skin's texel size. */
    private static int[][] sample(NativeImage img, int baseX, int baseY, float texel) {
        int[][] out = new int[8][8];
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // Samples the centre of each texel: at texel 2, x = 0 of the face reads image x
                // 17. The clamp keeps rounding inside the image.
                int px = Math.min(img.getWidth() - 1, (int) ((baseX + x + 0.5f) * texel));
                int py = Math.min(img.getHeight() - 1, (int) ((baseY + y + 0.5f) * texel));
                out[y][x] = img.getPixelRGBA(px, py);
            }
        }
        return out;
    }

    private static boolean isSolidOpaque(int[][] px) {
        int first = px[0][0];
        for (int[] row : px) {
            for (int c : row) {
                // A single pixel that is not fully opaque, or differs from the first, means a real
                // hat.
                if ((c >>> 24) != 0xFF || c != first) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Standard "over" blend for one pixel (NativeImage pixels are ABGR ints). */
    private static int over(int src, int dst) {
        // Alpha is the top byte; the loop blends only the three colour bytes below it.
        int a = src >>> 24;
        if (a == 0) {
            return dst;
        }
        if (a == 0xFF) {
            return src;
        }
        int r = 0xFF000000;
        for (int shift = 0; shift < 24; shift += 8) {
            int s = (src >> shift) & 0xFF;
            int d = (dst >> shift) & 0xFF;
            // For example, s = 255, d = 0, a = 128 gives 128. The result is always opaque, because
            // dst is the already opaque face.
            r |= ((s * a + d * (255 - a)) / 255) << shift;
        }
        return r;
    }

    /**
     * Sets the head texture's JourneyMap display size to that of the reference Pokemon sprite,
     * so the head is drawn at the same size as the Pokemon markers.
     */
    private static void matchPokemonSpriteSize(ResourceLocation head) {
        ResourceLocation reference = referenceSprite;
        if (reference == null || sizeMatchingBroken) {
            return;
        }
        try {
            DynamicTexture ref = TextureCache.getTexture(reference);
            AbstractTexture mine = Minecraft.getInstance().getTextureManager().getTexture(head, null);
            // ref is null until JourneyMap has cached the reference sprite; the next call tries
            // again.
            if (ref == null || !(mine instanceof DynamicTexture)) {
                return;
            }
            // These casts only work where JourneyMap's textures implement TextureAccess; a
            // ClassCastException ends up in the catch below.
            TextureAccess refAccess = (TextureAccess) ref;
            TextureAccess headAccess = (TextureAccess) mine;
            if (!refAccess.journeymap$hasImage() || !headAccess.journeymap$hasImage()) {
                return;
            }
            int w = refAccess.journeymap$getWidth();
            int h = refAccess.journeymap$getHeight();
            // Only the display size changes; the 32x32 pixels stay as they are.
            if (w > 0 && h > 0
                    && (headAccess.journeymap$getWidth() != w || headAccess.journeymap$getHeight() != h)) {
                headAccess.journeymap$setDisplayWidth(w);
                headAccess.journeymap$setDisplayHeight(h);
            }
        } catch (Throwable t) {
            sizeMatchingBroken = true;
            TelvaRia.LOGGER.debug("TelvaRia: JourneyMap texture size matching unavailable", t);
        }
    }
}
