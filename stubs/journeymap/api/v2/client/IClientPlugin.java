package journeymap.api.v2.client;

/** Stand-in for JourneyMap's client plugin interface, plain. */
public interface IClientPlugin {

    void initialize(IClientAPI api);
}
