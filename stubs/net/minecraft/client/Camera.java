// Stand-in for Minecraft's Camera: where the client looks from and which way, following an entity's eye.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();
    private Entity entity;
    private float xRot, yRot;

    public void setup(Entity entity, float partialTick) {
        this.entity = entity;
        // Ignores partialTick and takes the current position; Minecraft's camera interpolates from
        // the previous tick.
        position = new Vec3(entity.m_20185_(), entity.m_20186_() + entity.m_20192_(), entity.m_20189_());
        setRotation(entity.m_146908_(), entity.m_146909_());
    }

    /** Turns the camera by yaw and pitch in degrees. */
    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0);
    }

    /** The angles the view is drawn with, leaving the rotation as it is. */
    public void setAnglesInternal(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 m_90583_() { return position; }
    public Quaternionf m_253121_() { return rotation; }
    public Entity m_90592_() { return entity; }
    public float m_90589_() { return xRot; }
    public float m_90590_() { return yRot; }
    public Vector3f m_253058_() { return rotation.transform(new Vector3f(0, 0, 1)); }
}
