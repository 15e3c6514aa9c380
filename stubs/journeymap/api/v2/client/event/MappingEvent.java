package journeymap.api.v2.client.event;

/** Stand-in for JourneyMap's mapping event, plain: mapping started or stopped. */
public class MappingEvent {

    private final Stage stage;

    public MappingEvent(Stage stage) {
        this.stage = stage;
    }

    public Stage getStage() {
        return stage;
    }

    /** Where mapping is. */
    public enum Stage {
        MAPPING_STARTED, MAPPING_STOPPED
    }
}
