package journeymap.api.v2.client.model;

/** Stand-in for JourneyMap's label text settings, plain. */
public class TextProperties {

    private int offsetY;
    /**
     * Stored but unread; JourneyMap's TextProperties has getMinZoom.
     */
    private int minZoom;

    public TextProperties setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public TextProperties setMinZoom(int minZoom) {
        this.minZoom = minZoom;
        return this;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
