package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's ResourceManager, real: reads assets/&lt;namespace&gt;/&lt;path&gt; from the classpath. */
public class ResourceManager {

    public Optional<Resource> getResource(ResourceLocation id) {
        // Looks only on the classpath, not through Minecraft's loaded resource packs.
        URL url = ResourceManager.class.getClassLoader()
                .getResource("assets/" + id.getNamespace() + "/" + id.getPath());
        return Optional.ofNullable(url).map(Resource::new);
    }
}
