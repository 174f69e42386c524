// Stand-in for Forge's ModList: the ids of the loaded mods, which the host sets.
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private volatile Set<String> loaded = Set.of();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Host: the mods loaded in this game. */
    public void setLoaded(Collection<String> modIds) {
        loaded = Set.copyOf(modIds);
    }
}
