// Stand-in for Forge's ICondition: whether a data pack entry's "forge:conditions" let it load.
package net.minecraftforge.common.crafting.conditions;

import com.google.gson.JsonElement;

public interface ICondition {
    /** An entry loads unless it lists conditions, none of which this host can test. */
    static boolean shouldRegisterEntry(JsonElement json) {
        return !json.isJsonObject() || !json.getAsJsonObject().has("forge:conditions");
    }
}
