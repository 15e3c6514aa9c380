package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Stand-in for NeoForge's ModContainer, plain: a registered config is loaded with its defaults at
 * once, as NeoForge does once it reads the file; extensions are kept for the host to ask for.
 */
public class ModContainer {

    private final Map<Class<?>, Object> extensions = new HashMap<>();

    /** The container of the mod with this id. */
    public ModContainer(String modId) {
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        spec.load();
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensions.get(point)));
    }
}
