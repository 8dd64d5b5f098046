// Stand-in for Minecraft's GsonHelper.
package net.minecraft.util;

import com.google.gson.JsonObject;

public class GsonHelper {
    /**
     * A value that is not a number goes unchecked here, unlike Minecraft, which throws a
     * JsonSyntaxException.
     */
    public static float m_13820_(JsonObject json, String key, float fallback) {
        return json.has(key) ? json.get(key).getAsFloat() : fallback;
    }
}
