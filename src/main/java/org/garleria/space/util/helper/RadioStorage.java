/*
 * Stores a position, copied on construction, with input and output tags that stay null until
 * assigned.
 */
package org.garleria.space.util.helper;

import net.minecraft.nbt.CompoundTag;

import org.joml.Vector3d;

public class RadioStorage {
    public final Vector3d pos;
    public CompoundTag input;
    public CompoundTag output;

    public RadioStorage(Vector3d pos) {
        this.pos = new Vector3d(pos);
    }
}
