// Stand-in for Minecraft's SoundType: the volume, pitch and place sound of a block.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType f_56739_ = new SoundType("gravel");
    public static final SoundType f_56742_ = new SoundType("stone");
    public static final SoundType f_56746_ = new SoundType("sand");
    public static final SoundType f_56747_ = new SoundType("snow");
    public final float f_56731_ = 1.0F;
    public final float f_56732_ = 1.0F;
    /**
     * Only a place sound; the game's also has break, step, hit and fall sounds.
     */
    private final SoundEvent placeSound;

    private SoundType(String name) {
        placeSound = new SoundEvent(new ResourceLocation("block." + name + ".place"));
    }

    public SoundEvent m_56775_() { return placeSound; }
}
