// Stand-in for Minecraft's Util: makes a value, and the platform that opens links (recorded, as no browser is here).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class Util {
    public static final List<String> OPENED = new ArrayList<>();

    public static <T> T m_137537_(Supplier<T> factory) { return factory.get(); }
    public static OS m_137581_() { return new OS(); }

    public static class OS {
        public void m_137646_(String uri) { OPENED.add(uri); }
    }
}
