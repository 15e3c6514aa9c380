package journeymap.api.v2.client;

import journeymap.api.v2.client.display.MarkerOverlay;

/** Stand-in for JourneyMap's client API, plain: showing and removing a plugin's markers. */
public interface IClientAPI {

    void show(MarkerOverlay overlay) throws Exception;

    void remove(MarkerOverlay overlay);

    void removeAll(String modId);
}
