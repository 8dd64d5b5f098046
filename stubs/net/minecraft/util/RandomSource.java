// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    public static RandomSource m_216327_() { return new RandomSource(); }
    public void m_188584_(long seed) { random.setSeed(seed); }
}
