package journeymap.api.v2.client.entity;

import java.lang.ref.WeakReference;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Stand-in for JourneyMap's radar entry, plain: the entity and the icon it is drawn with. */
public class WrappedEntity {

    private final WeakReference<Entity> entityRef;
    private ResourceLocation entityIconLocation;

    public WrappedEntity(Entity entity) {
        this.entityRef = new WeakReference<>(entity);
    }

    public WeakReference<Entity> getEntityRef() {
        return entityRef;
    }

    public void setEntityIconLocation(ResourceLocation location) {
        entityIconLocation = location;
    }

    public ResourceLocation getEntityIconLocation() {
        return entityIconLocation;
    }
}
