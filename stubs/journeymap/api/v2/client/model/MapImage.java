package journeymap.api.v2.client.model;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for JourneyMap's marker image, plain: the texture and how it is drawn. */
public class MapImage {

    private final ResourceLocation imageLocation;
    private int displayWidth;
    private int displayHeight;
    /**
     * Anchors and display height are stored without getters here, while JourneyMap's MapImage
     * exposes getAnchorX, getAnchorY and getDisplayHeight.
     */
    private double anchorX;
    private double anchorY;
    private boolean blur;
    private float opacity = 1f;

    public MapImage(ResourceLocation imageLocation, int textureWidth, int textureHeight) {
        this.imageLocation = imageLocation;
        this.displayWidth = textureWidth;
        this.displayHeight = textureHeight;
    }

    public MapImage setDisplayWidth(int width) {
        displayWidth = width;
        return this;
    }

    public MapImage setDisplayHeight(int height) {
        displayHeight = height;
        return this;
    }

    public MapImage centerAnchors() {
        anchorX = displayWidth / 2.0;
        anchorY = displayHeight / 2.0;
        return this;
    }

    public MapImage setBlur(boolean blur) {
        this.blur = blur;
        return this;
    }

    public MapImage setOpacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public ResourceLocation getImageLocation() {
        return imageLocation;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public boolean isBlur() {
        return blur;
    }

    public float getOpacity() {
        return opacity;
    }
}
