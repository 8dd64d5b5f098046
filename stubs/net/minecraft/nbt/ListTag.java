// Stand-in for Minecraft's ListTag: a list of values, written as [a,b,...].
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Elements of mixed types are accepted here; the game's ListTag rejects them.
 */
public class ListTag extends ArrayList<Object> implements Tag {
    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Object value : this) copy.add(value instanceof Tag tag ? tag.m_6426_() : value);
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (Object value : this) {
            if (out.length() > 1) out.append(',');
            CompoundTag.write(value, out);
        }
        return out.append(']').toString();
    }
}
