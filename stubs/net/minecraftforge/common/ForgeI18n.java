// Stand-in for Forge's ForgeI18n: a translated message; the stand-in has no translations, so the key reads as itself.
package net.minecraftforge.common;

public class ForgeI18n {
    public static String parseMessage(String key, Object... args) {
        return key;
    }
}
