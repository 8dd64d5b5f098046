// Stand-in for Minecraft's Frustum: the view volume; before culling, the camera is moved back until a cube of chunks
// around it lies inside.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector4f;

public class Frustum {
    private final FrustumIntersection f_252531_ = new FrustumIntersection();
    private final Matrix4f f_252406_ = new Matrix4f();
    private Vector4f f_194438_ = new Vector4f();
    private double f_112996_, f_112997_, f_112998_;

    public Frustum(Matrix4f modelView, Matrix4f projection) {
        calculateFrustum(modelView, projection);
    }


    public void m_113002_(double x, double y, double z) {
        f_112996_ = x;
        f_112997_ = y;
        f_112998_ = z;
    }

    private void calculateFrustum(Matrix4f modelView, Matrix4f projection) {
        projection.mul(modelView, f_252406_);
        f_252531_.set(f_252406_);
        f_194438_ = f_252406_.transformTranspose(new Vector4f(0, 0, 1, 0));
    }

    public boolean m_113029_(AABB box) {
        return f_252531_.testAab((float) (box.f_82288_ - f_112996_), (float) (box.f_82289_ - f_112997_), (float) (box.f_82290_ - f_112998_),
                (float) (box.f_82291_ - f_112996_), (float) (box.f_82292_ - f_112997_), (float) (box.f_82293_ - f_112998_));
    }

    public Frustum offsetToFullyIncludeCameraCube(int size) {
        double d0 = Math.floor(f_112996_ / size) * size;
        double d1 = Math.floor(f_112997_ / size) * size;
        double d2 = Math.floor(f_112998_ / size) * size;
        double d3 = Math.ceil(f_112996_ / size) * size;
        double d4 = Math.ceil(f_112997_ / size) * size;
        double d5 = Math.ceil(f_112998_ / size) * size;
        for (int steps = 0; steps < 1000; steps++) {
            if (f_252531_.intersectAab((float) (d0 - f_112996_), (float) (d1 - f_112997_), (float) (d2 - f_112998_),
                    (float) (d3 - f_112996_), (float) (d4 - f_112997_), (float) (d5 - f_112998_)) == FrustumIntersection.INSIDE) break;
            f_112996_ -= f_194438_.x() * 4;
            f_112997_ -= f_194438_.y() * 4;
            f_112998_ -= f_194438_.z() * 4;
        }
        return this;
    }
}
