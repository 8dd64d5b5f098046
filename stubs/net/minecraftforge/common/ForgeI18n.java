// Stand-in for Forge's ForgeI18n: a translated message with its {0}, {1}... filled in.
package net.minecraftforge.common;

import net.minecraft.network.chat.Component;

public class ForgeI18n {
    public static String parseMessage(String key, Object... args) {
        String message = Component.LANGUAGE.getOrDefault(key, key);
        for (int i = 0; i < args.length; i++) message = message.replace("{" + i + "}", String.valueOf(args[i]));
        return message;
    }
}
