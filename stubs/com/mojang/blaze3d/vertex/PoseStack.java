// Stand-in for Blaze3D's PoseStack: a stack of model transforms.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public Pose m_85850_() { return poses.peek(); }

    public void m_85836_() {
        Pose top = poses.peek();
        poses.push(new Pose(new Matrix4f(top.f_85852_), new Matrix3f(top.f_85853_)));
    }

    public void m_85849_() { poses.pop(); }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { poses.peek().f_85852_.translate(x, y, z); }

    public void m_85841_(float x, float y, float z) {
        poses.peek().f_85852_.scale(x, y, z);
        // Normals take the plain inverse factors, and the step is skipped when any factor is zero.
        // Blaze3D rescales that inverse to unit determinant and leaves a uniform positive scale
        // off the normals.
        if (x != 0 && y != 0 && z != 0) poses.peek().f_85853_.scale(1 / x, 1 / y, 1 / z);
    }

    public void m_252781_(Quaternionf rotation) {
        poses.peek().f_85852_.rotate(rotation);
        poses.peek().f_85853_.rotate(rotation);
    }

    public static final class Pose {
        final Matrix4f f_85852_;
        final Matrix3f f_85853_;

        Pose(Matrix4f pose, Matrix3f normal) {
            f_85852_ = pose;
            f_85853_ = normal;
        }

        public Matrix4f m_252922_() { return f_85852_; }
    }
}
