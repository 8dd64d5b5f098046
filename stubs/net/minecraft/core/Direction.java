// Stand-in for Minecraft's Direction: the six block faces, in the game's ordinal order.
package net.minecraft.core;

import java.util.Locale;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x, y, z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_122429_() { return x; }
    public int m_122430_() { return y; }
    public int m_122431_() { return z; }
    public Vector3f m_253071_() { return new Vector3f(x, y, z); }
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }
    public Axis m_122434_() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }

    /** The rotation that turns UP onto this direction. */
    public Quaternionf m_253075_() {
        // Gives the shortest-arc rotation, while the game uses a fixed rotation for each face that
        // can differ by a turn about the face's own axis.
        return new Quaternionf().rotationTo(0, 1, 0, x, y, z);
    }

    public static Direction m_122402_(String name) {
        for (Direction direction : values()) if (direction.toString().equals(name)) return direction;
        return null;
    }

    /**
     * Starts from negative infinity, so a zero vector gives DOWN here, while the game starts just
     * above zero and returns NORTH.
     */
    public static Direction m_122372_(double x, double y, double z) {
        Direction best = NORTH;
        double max = Double.NEGATIVE_INFINITY;
        for (Direction direction : values()) {
            double dot = x * direction.x + y * direction.y + z * direction.z;
            if (dot > max) {
                max = dot;
                best = direction;
            }
        }
        return best;
    }

    public static Direction m_252919_(Matrix4f matrix, Direction direction) {
        Vector4f v = matrix.transform(new Vector4f(direction.x, direction.y, direction.z, 0));
        return m_122372_(v.x, v.y, v.z);
    }

    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }

    public enum Axis {
        X, Y, Z;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
