// Stand-in for Minecraft's Language: the en_us lang files of "minecraft" and of each loaded mod,
// read from assets/<namespace>/lang/en_us.json on the classpath. A missing key reads as itself.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import net.neoforged.fml.ModList;

/**
 * The game's getInstance returns the language its resource reload installed; this one rebuilds
 * from en_us files whenever the loaded mod ids differ from the last load.
 */
public class Language {
    private static Language instance;
    private static Set<String> loadedFor = Set.of();

    private final Map<String, String> storage = new HashMap<>();

    public static Language getInstance() {
        Set<String> namespaces = new TreeSet<>(ModList.get().getModIds());
        namespaces.add("minecraft");
        if (instance == null || !namespaces.equals(loadedFor)) {
            instance = new Language();
            for (String ns : namespaces) instance.load("assets/" + ns + "/lang/en_us.json");
            loadedFor = namespaces;
        }
        return instance;
    }

    private void load(String resource) {
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) return;
            Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            storage.putAll(entries);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getOrDefault(String key) { return storage.getOrDefault(key, key); }
}
