// Stand-in for Minecraft's NBT tag: a value that a compound holds and copies.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
