// Stand-in for Minecraft's language table: every assets/<namespace>/lang/en_us.json beside a
// pack.mcmeta on the classpath, read once; an unknown key shows as itself.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
    private static Language instance;

    private final Map<String, String> table = new HashMap<>();

    private Language() {}

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load();
        }
        return instance;
    }

    private void load() {
        try {
            Enumeration<URL> packs = Language.class.getClassLoader().getResources("pack.mcmeta");
            while (packs.hasMoreElements()) {
                URL pack = packs.nextElement();
                if (!"file".equals(pack.getProtocol())) continue;
                Path assets = Path.of(pack.toURI()).getParent().resolve("assets");
                if (!Files.isDirectory(assets)) continue;
                try (Stream<Path> namespaces = Files.list(assets)) {
                    for (Path ns : namespaces.toList()) {
                        Path lang = ns.resolve("lang/en_us.json");
                        if (!Files.exists(lang)) continue;
                        try (Reader r = Files.newBufferedReader(lang, StandardCharsets.UTF_8)) {
                            JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                            for (String k : o.keySet()) table.put(k, o.get(k).getAsString());
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("language files unreadable", e);
        }
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    /** The translation of {@code key} with its %s arguments filled in. */
    public String format(String key, Object... args) {
        String template = getOrDefault(key);
        try {
            // String.format accepts any specifier here, while Minecraft's translated text handles
            // only %s, %n$s and %%, so a key using %d formats here but not in the game.
            return args.length == 0 ? template : String.format(template, args);
        } catch (IllegalFormatException e) {
            return template;
        }
    }
}
