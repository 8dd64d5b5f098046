/*
 * Represents a radio signal with a position, a tag payload and a millisecond timestamp. Equality
 * and hashing use only position and timestamp, so two sources that differ only in payload are
 * equal, and a list removal can match either one. Instances are written to and read from a
 * CompoundTag under the keys pos_x, pos_y, pos_z, data and create_time.
 */
package org.garleria.space.util.helper;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;

import org.joml.Vector3d;

public class RadioSource {
    public final Vector3d pos;
    public CompoundTag data = new CompoundTag();
    public final Long create_time;

    public RadioSource(Vector3d pos) {
        // The vector is copied, so later changes to the caller's vector do not move this source.
        this.pos = new Vector3d(pos);
        this.create_time = System.currentTimeMillis();
    }

    public RadioSource(Vector3d pos, Long time) {
        this.pos = new Vector3d(pos);
        this.create_time = time;
    }

    public RadioSource(Vector3d pos, CompoundTag data, Long time) {
        this.pos = new Vector3d(pos);
        this.data = data.m_6426_();
        this.create_time = time;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RadioSource radioSource) {
            return Objects.equals(this.pos, radioSource.pos) && Objects.equals(this.create_time, radioSource.create_time);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.pos, this.create_time);
    }

    /**
     * Builds a new source with the same position and time, so equals holds between the original
     * and the copy.
     */
    public RadioSource copy() {
        RadioSource radioSource = new RadioSource(pos, create_time);
        radioSource.data = this.data.m_6426_();
        return radioSource;
    }

    public CompoundTag saveToTag() {
        CompoundTag data = new CompoundTag();
        data.m_128347_("pos_x", this.pos.x());
        data.m_128347_("pos_y", this.pos.y());
        data.m_128347_("pos_z", this.pos.z());
        data.m_128365_("data", this.data);
        data.m_128356_("create_time", this.create_time);
        return data;
    }

    public static RadioSource loadFromTag(CompoundTag data) {
        // Position and time are rebuilt first. The payload is set afterwards because this
        // constructor leaves it as an empty tag.
        RadioSource radioSource = new RadioSource(new Vector3d(data.m_128459_("pos_x"), data.m_128459_("pos_y"), data.m_128459_("pos_z")), data.m_128454_("create_time"));
        radioSource.data = data.m_128469_("data");
        return radioSource;
    }
}
