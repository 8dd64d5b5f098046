// Stand-in for Forge's ModList: the mods the host loaded, with their names and versions.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    final Set<String> mods = new LinkedHashSet<>(List.of("minecraft", "forge"));
    /** Each mod's display name and version, as its mods.toml gives them. */
    final Map<String, String[]> info = new HashMap<>(Map.of("minecraft", new String[]{"Minecraft", "1.20.1"}, "forge", new String[]{"Forge", "47.2.0"},
            "valkyrienskies", new String[]{"Valkyrien Skies", "stand-in"}));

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

    /**
     * Ids here; Forge's getMods returns the mods' info objects.
     */
    public List<String> getMods() { return new ArrayList<>(mods); }
    public String displayName(String modId) { return info.getOrDefault(modId, new String[]{modId, ""})[0]; }
    public String version(String modId) { return info.getOrDefault(modId, new String[]{modId, ""})[1]; }
}
