// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public class Mth {
    public static final float f_13994_ = (float) Math.PI;

    public static int m_14143_(float value) { return (int) Math.floor(value); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
    public static float m_14189_(float delta, float start, float end) { return lerp(delta, start, end); }
}
