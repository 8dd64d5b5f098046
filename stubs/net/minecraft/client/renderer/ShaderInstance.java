// Stand-in for Minecraft's ShaderInstance: a named shader program; its uniforms keep what the mod sets. No shader
// source is read.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;

public class ShaderInstance {
    private static int nextId = 1;
    private final String name;
    private final int id = nextId++;
    public final Map<String, Uniform> uniforms = new TreeMap<>();

    public ShaderInstance(String name) {
        this.name = name;
    }

    public ShaderInstance(Object resourceProvider, ResourceLocation location, VertexFormat format) {
        this(location.toString());
    }

    public String m_173365_() { return name; }
    public int m_108943_() { return id; }

    /**
     * Unlike Minecraft, any name here creates and keeps a uniform.
     */
    public Uniform m_173356_(String name) {
        return uniforms.computeIfAbsent(name, Uniform::new);
    }
}
