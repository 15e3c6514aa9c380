package journeymap.client.api;

import java.util.ArrayList;
import java.util.List;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.display.MarkerOverlay;

/** Stand-in for the API that JourneyMap hands its plugins, plain: it keeps the markers on the map. */
public class ClientAPI implements IClientAPI {

    private final List<MarkerOverlay> shown = new ArrayList<>();

    @Override
    public void show(MarkerOverlay overlay) {
        shown.add(overlay);
    }

    @Override
    public void remove(MarkerOverlay overlay) {
        shown.remove(overlay);
    }

    @Override
    public void removeAll(String modId) {
        shown.removeIf(o -> o.getModId().equals(modId));
    }

    /** The markers on the map now. */
    public List<MarkerOverlay> shown() {
        return List.copyOf(shown);
    }
}
