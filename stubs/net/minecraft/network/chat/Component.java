// Stand-in for Minecraft's Component: a chat text, plain or a translation key; the stand-in has no translations, so a
// key reads as itself.
package net.minecraft.network.chat;

public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) { return new Component(text); }
    public static Component m_237115_(String key) { return new Component(key); }
    public static Component m_237117_(String key) { return m_237115_(key); }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return getString();
    }
}
