package journeymap.api.v2.client.display;

import journeymap.api.v2.client.model.MapImage;
import journeymap.api.v2.client.model.TextProperties;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Stand-in for JourneyMap's marker, plain: where and how a plugin's marker is drawn. */
public class MarkerOverlay {

    private final String modId;
    private final BlockPos point;
    private final MapImage icon;
    private final TextProperties textProperties = new TextProperties();
    private ResourceKey<Level> dimension;
    private String title;
    private String label;
    private String overlayGroupName;
    /**
     * Min zoom and display order are stored, but nothing here reads them back, while JourneyMap's
     * overlay has getters for both.
     */
    private int minZoom;
    private int displayOrder;

    public MarkerOverlay(String modId, BlockPos point, MapImage icon) {
        this.modId = modId;
        this.point = point;
        this.icon = icon;
    }

    public MarkerOverlay setDimension(ResourceKey<Level> dimension) {
        this.dimension = dimension;
        return this;
    }

    public MarkerOverlay setTitle(String title) {
        this.title = title;
        return this;
    }

    public MarkerOverlay setLabel(String label) {
        this.label = label;
        return this;
    }

    public MarkerOverlay setOverlayGroupName(String overlayGroupName) {
        this.overlayGroupName = overlayGroupName;
        return this;
    }

    public MarkerOverlay setMinZoom(int minZoom) {
        this.minZoom = minZoom;
        return this;
    }

    public MarkerOverlay setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
        return this;
    }

    public TextProperties getTextProperties() {
        return textProperties;
    }

    public String getModId() {
        return modId;
    }

    public BlockPos getPoint() {
        return point;
    }

    public MapImage getIcon() {
        return icon;
    }

    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getOverlayGroupName() {
        return overlayGroupName;
    }
}
