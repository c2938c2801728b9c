// Stand-in for Minecraft's Component: a translatable text. getString looks its key up in every
// assets/*/lang/en_us.json on the classpath, formats the arguments, and falls back to the key.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public record Component(String key, Object... args) {
    /**
     * Read once, when the class first loads, and only from English files; on the client Minecraft
     * uses the language the player picked.
     */
    private static final Map<String, String> LANGUAGE = loadLanguage();

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        // Formats with String.format, which throws on a missing argument; Minecraft's own
        // substitution takes only the %s and %1$s forms.
        return String.format(LANGUAGE.getOrDefault(key, key), args);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> loadLanguage() {
        Map<String, String> language = new HashMap<>();
        try {
            for (URL assets : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                URI uri = assets.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(uri))) {
                    for (Path file : namespaces) {
                        file = file.resolve("lang/en_us.json");
                        if (Files.exists(file)) {
                            try (Reader reader = Files.newBufferedReader(file)) {
                                language.putAll(new Gson().fromJson(reader, Map.class));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return language;
    }
}
