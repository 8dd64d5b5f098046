// Stand-in for Minecraft's PostPass: one effect of a post chain.
package net.minecraft.client.renderer;

public class PostPass {
    private final EffectInstance effect;

    public PostPass(String name) {
        effect = new EffectInstance(name);
    }

    public EffectInstance m_110074_() { return effect; }
}
