// Stand-in for Forge's ModList: the ids of the mods the host loaded.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    final Set<String> mods = new LinkedHashSet<>(Set.of("minecraft", "forge"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }
}
