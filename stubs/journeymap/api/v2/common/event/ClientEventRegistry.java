package journeymap.api.v2.common.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import journeymap.api.v2.client.event.EntityRadarUpdateEvent;
import journeymap.api.v2.client.event.MappingEvent;

/** Stand-in for JourneyMap's client events, plain: plugins subscribe by mod id, the host publishes. */
public final class ClientEventRegistry {

    public static final Channel<EntityRadarUpdateEvent> ENTITY_RADAR_UPDATE_EVENT = new Channel<>();
    public static final Channel<MappingEvent> MAPPING_EVENT = new Channel<>();

    private ClientEventRegistry() {}

    /** One kind of event and its subscribers. */
    public static final class Channel<T> {

        private final List<Consumer<T>> subscribers = new ArrayList<>();

        public void subscribe(String modId, Consumer<T> handler) {
            subscribers.add(handler);
        }

        public void publish(T event) {
            subscribers.forEach(s -> s.accept(event));
        }
    }
}
