// Stand-in for Forge's ModList: the ids of the mods the host loaded.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    final Set<String> mods = new LinkedHashSet<>(Set.of("minecraft", "forge"));

    private ModList() {
        // The Valkyrien Skies stand-in on the class path counts as that mod loaded.
        if (ModList.class.getClassLoader().getResource("org/valkyrienskies/mod/common/ValkyrienSkiesMod.class") != null) mods.add("valkyrienskies");
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }
}
