// Stand-in for Minecraft's ModelResourceLocation: a model's id with the block state variant it is for.
package net.minecraft.client.resources.model;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
    private final String variant;

    public ModelResourceLocation(String namespace, String path, String variant) {
        super(namespace, path);
        // The variant is kept exactly as given, whereas Minecraft lowercases it, so equality here
        // depends on the variant's case.
        this.variant = variant;
    }

    public ModelResourceLocation(ResourceLocation id, String variant) {
        this(id.m_135827_(), id.m_135815_(), variant);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ModelResourceLocation other && super.equals(other) && variant.equals(other.variant);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), variant);
    }

    @Override
    public String toString() {
        return super.toString() + "#" + variant;
    }
}
