// Stand-in for Minecraft's Component: a chat text, plain or a translation key with arguments.
package net.minecraft.network.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Component {
    /** Translations the client's language provides; a key without one stays as it is. */
    public static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();
    private final String text;
    private final boolean translatable;
    private final Object[] args;

    private Component(String text, boolean translatable, Object... args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static Component m_237113_(String text) { return new Component(text, false); }
    public static Component m_237115_(String key) { return new Component(key, true); }
    public static Component m_237110_(String key, Object... args) { return new Component(key, true, args); }
    public static Component m_237117_(String key) { return m_237115_(key); }

    public String getString() {
        String value = translatable ? LANGUAGE.getOrDefault(text, text) : text;
        return args.length == 0 ? value : String.format(value, args);
    }

    @Override
    public String toString() {
        return getString();
    }
}
