package journeymap.api.v2.client.event;

import journeymap.api.v2.client.entity.WrappedEntity;

/** Stand-in for JourneyMap's radar update event, plain: one entity of the radar scan. */
public class EntityRadarUpdateEvent {

    private final WrappedEntity wrappedEntity;

    public EntityRadarUpdateEvent(WrappedEntity wrappedEntity) {
        this.wrappedEntity = wrappedEntity;
    }

    public WrappedEntity getWrappedEntity() {
        return wrappedEntity;
    }
}
