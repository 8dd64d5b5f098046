// Stand-in for Minecraft's PackResources: a data pack, named by its id.
package net.minecraft.server.packs;

@FunctionalInterface
public interface PackResources {
    String m_5542_();
}
