// Stand-in for Blaze3D's Uniform: keeps the last value the mod set, for the record of the frame.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Uniform {
    private final String name;
    private Object value;

    public Uniform(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public Object getValue() { return value; }
    public void m_5985_(float value) { this.value = value; }
    public void m_142617_(int value) { this.value = value; }
    public void m_142276_(Vector3f value) { this.value = new Vector3f(value); }
    public void m_200759_(Matrix3f value) { this.value = new Matrix3f(value); }
    public void m_5679_(Matrix4f value) { this.value = new Matrix4f(value); }
}
