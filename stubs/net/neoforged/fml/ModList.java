// Stand-in for NeoForge's ModList: which mods the host loaded.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> modIds = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return modIds.contains(modId); }

    public Set<String> getModIds() { return Set.copyOf(modIds); }

    /** The loader's part: a mod was found and loaded (or unloaded by a host that restarts). */
    public void setLoaded(String modId, boolean loaded) {
        if (loaded) modIds.add(modId); else modIds.remove(modId);
    }
}
