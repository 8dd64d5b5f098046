// Stand-in for Minecraft's EffectInstance: a post effect program; its uniforms and samplers keep what the mod sets.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntSupplier;

public class EffectInstance extends ShaderInstance {
    public final Map<String, IntSupplier> samplers = new TreeMap<>();

    public EffectInstance(String name) {
        super(name);
    }

    /**
     * Empty here; Minecraft binds program and samplers.
     */
    public void m_108966_() {
    }

    public Uniform m_108952_(String name) { return m_173356_(name); }
    public void m_108954_(String name, IntSupplier sampler) { samplers.put(name, sampler); }
}
