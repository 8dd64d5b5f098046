/*
 * Holds quaternion math and an oriented box type. Both slerpSafe overloads blend from q0 toward q1
 * along the shorter arc and return a new quaternion, leaving the inputs unchanged. OBB keeps a
 * center, three unit axes and half lengths. fromAABB builds one from a box and a rotation. toAABB
 * and getCorners turn it back into world bounds or points, and intersectWithOBB overlaps the world
 * bounds of two boxes.
 */
package org.garleria.space.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;

public class MathUtil {

    public static Quaterniond slerpSafe(Quaterniond q0, Quaterniond q1, double t) {
        double dot = q0.x * q1.x + q0.y * q1.y + q0.z * q1.z + q0.w * q1.w;
        Quaterniond result = new Quaterniond(q0);
        // q and -q are the same rotation, and a negative dot puts q1 on the far hemisphere, so
        // blending toward -q1 takes the short way; for example, dot = -0.3 uses -q1 and dot = 0.2
        // uses q1 as is.
        if (dot < 0) {
            var q1Neg = new Quaterniond(-q1.x, -q1.y, -q1.z, -q1.w);
            result.slerp(q1Neg, t);
        } else {
            result.slerp(q1, t);
        }
        return result;
    }

    public static Quaternionf slerpSafe(Quaternionf q0, Quaternionf q1, float t) {
        float dot = q0.x * q1.x + q0.y * q1.y + q0.z * q1.z + q0.w * q1.w;
        Quaternionf result = new Quaternionf(q0);
        if (dot < 0) {
            var q1Neg = new Quaternionf(-q1.x, -q1.y, -q1.z, -q1.w);
            result.slerp(q1Neg, t);
        } else {
            result.slerp(q1, t);
        }
        return result;
    }

    public static class OBB {
        private final Vector3d center = new Vector3d();
        private final Vector3d[] axes = {new Vector3d(), new Vector3d(), new Vector3d()};
        /**
         * Holds half of each edge length, since the constructor multiplies each input by 0.5.
         */
        private final double[] lengths = new double[3];

        public OBB(Vector3d center, Vector3d[] axes, double[] lengths) {
            this.center.set(center);
            for (int i = 0; i < 3; i++) {
                // Axes are normalized so that the half lengths alone set the box size along each
                // axis.
                this.axes[i].set(axes[i]).normalize();
                this.lengths[i] = lengths[i] * 0.5;
            }
        }

        public AABB toAABB() {
            // Each world extent sums the absolute projections of the three scaled axes; for
            // example, axes (0.707,0.707,0) and (-0.707,0.707,0) with halves 1 and 1 give ex =
            // 0.707 + 0.707 = 1.414.
            double ex = Math.abs(axes[0].x * lengths[0]) +
                    Math.abs(axes[1].x * lengths[1]) +
                    Math.abs(axes[2].x * lengths[2]);
            double ey = Math.abs(axes[0].y * lengths[0]) +
                    Math.abs(axes[1].y * lengths[1]) +
                    Math.abs(axes[2].y * lengths[2]);
            double ez = Math.abs(axes[0].z * lengths[0]) +
                    Math.abs(axes[1].z * lengths[1]) +
                    Math.abs(axes[2].z * lengths[2]);
            return new AABB(center.x - ex, center.y - ey, center.z - ez,
                    center.x + ex, center.y + ey, center.z + ez);
        }

        public static OBB fromAABB(AABB aabb, Quaterniond rotation) {
            if (aabb == null) return null;
            Vector3d center = new Vector3d(
                    (aabb.f_82288_ + aabb.f_82291_) * 0.5,
                    (aabb.f_82289_ + aabb.f_82292_) * 0.5,
                    (aabb.f_82290_ + aabb.f_82293_) * 0.5
            );
            Vector3d[] axes = new Vector3d[3];
            // The box's local axes are the world unit axes turned by the rotation.
            axes[0] = rotation.transform(new Vector3d(1, 0, 0));
            axes[1] = rotation.transform(new Vector3d(0, 1, 0));
            axes[2] = rotation.transform(new Vector3d(0, 0, 1));
            // Full edge lengths are passed and the constructor halves them; for example, a box
            // from (0,0,0) to (2,4,6) gives center (1,2,3) and halves 1, 2 and 3.
            double[] lengths = {
                    aabb.f_82291_ - aabb.f_82288_,
                    aabb.f_82292_ - aabb.f_82289_,
                    aabb.f_82293_ - aabb.f_82290_
            };
            return new OBB(center, axes, lengths);
        }

        public Vector3d getAABBCenter() {
            // Returns a copy so callers cannot move this box's center.
            return new Vector3d(center);
        }

        public List<Vector3d> getCorners() {
            List<Vector3d> corners = new ArrayList<>(8);
            // The stored lengths are already halves, so the corners sit half a full edge from the
            // center.
            double h0 = lengths[0];
            double h1 = lengths[1];
            double h2 = lengths[2];

            // Each sign runs -1 then +1, which gives 8 corners with dz changing fastest, from
            // (-,-,-) first to (+,+,+) last.
            for (int dx = -1; dx <= 1; dx += 2) {
                for (int dy = -1; dy <= 1; dy += 2) {
                    for (int dz = -1; dz <= 1; dz += 2) {
                        double cx = center.x + axes[0].x * dx * h0 + axes[1].x * dy * h1 + axes[2].x * dz * h2;
                        double cy = center.y + axes[0].y * dx * h0 + axes[1].y * dy * h1 + axes[2].y * dz * h2;
                        double cz = center.z + axes[0].z * dx * h0 + axes[1].z * dy * h1 + axes[2].z * dz * h2;
                        corners.add(new Vector3d(cx, cy, cz));
                    }
                }
            }
            return corners;
        }

        public AABB intersectWithAABB(AABB aabb) {
            return toAABB();
        }

        public AABB intersectWithOBB(OBB other) {
            if (other == null) return null;
            // The overlap is taken between the two world-aligned bounds, not the exact oriented
            // shapes, so it can be larger than the true overlap.
            AABB aabb1 = this.toAABB();
            AABB aabb2 = other.toAABB();
            double minX = Math.max(aabb1.f_82288_, aabb2.f_82288_);
            double maxX = Math.min(aabb1.f_82291_, aabb2.f_82291_);
            // Any axis with min above max returns null; equal values give a flat box of zero
            // thickness.
            if (minX > maxX) return null;
            double minY = Math.max(aabb1.f_82289_, aabb2.f_82289_);
            double maxY = Math.min(aabb1.f_82292_, aabb2.f_82292_);
            if (minY > maxY) return null;
            double minZ = Math.max(aabb1.f_82290_, aabb2.f_82290_);
            double maxZ = Math.min(aabb1.f_82293_, aabb2.f_82293_);
            if (minZ > maxZ) return null;

            return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
        }
    }
}
