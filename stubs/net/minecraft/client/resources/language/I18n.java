package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Stand-in for Minecraft's I18n, real: the en_us.json lang files of every namespace on the
 * classpath, read once; an unknown key comes back as itself.
 */
public final class I18n {

    private static Map<String, String> language;

    private I18n() {}

    public static String get(String key, Object... args) {
        String text = language().getOrDefault(key, key);
        return args.length == 0 ? text : String.format(text, args);
    }

    public static boolean exists(String key) {
        return language().containsKey(key);
    }

    /**
     * Only en_us files are read here. Minecraft loads en_us and then the language chosen in its
     * options over it, so text in other languages never shows here.
     */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> all = new HashMap<>();
            try {
                for (URL root : Collections.list(I18n.class.getClassLoader().getResources("assets"))) {
                    URI uri = root.toURI();
                    if ("jar".equals(uri.getScheme())) {
                        try {
                            FileSystems.newFileSystem(uri, Map.of());
                        } catch (FileSystemAlreadyExistsException ignored) {
                        }
                    }
                    try (Stream<Path> namespaces = Files.list(Path.of(uri))) {
                        for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                            try (Reader in = Files.newBufferedReader(file)) {
                                all.putAll(new Gson().<Map<String, String>>fromJson(in, new TypeToken<Map<String, String>>() {}.getType()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not read the lang files", e);
            }
            language = all;
        }
        return language;
    }
}
