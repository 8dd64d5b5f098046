package org.garleria.space.compat;

import net.minecraftforge.fml.ModList;

/**
 * Other mods this mod works with, each asked for by its mod id.
 */
public enum CompatMods {
    VS("valkyrienskies");

    private final String modId;

    CompatMods(String modId) {
        this.modId = modId;
    }

    /**
     * Forge's mod list is asked on every call; nothing is cached.
     */
    public boolean isLoaded() {
        return ModList.get().isLoaded(modId);
    }
}
