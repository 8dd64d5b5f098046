package org.garleria.space.util.classes;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.ShaderInstance;

import org.garleria.space.config.SpaceModClientConfig;
import org.garleria.space.util.MathUtil;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3f;

/**
 * A body of a space world, in space coordinates: position, rotation, radius and mass, with the speed and acceleration
 * the orbit physics moves it by. The previous position and rotation are kept, so a frame between two steps can be
 * drawn smoothly.
 */
public class CelestialBody {
    private final String level;
    private final String name;
    private final Vector3d pos;
    private final Vector3d pos_o;
    private final Quaterniond rotate;
    private final Quaterniond rotate_o;
    /**
     * Speed, acceleration and spin start at zero. Mass stays 0 until setMass is called.
     */
    private final Vector3d speed = new Vector3d();
    private final Vector3d acceleration = new Vector3d();
    private final Vector3d angular_speed = new Vector3d();
    private final double radius;
    private double mass = 0;

    public CelestialBody(String level, String name, Vector3d pos, Quaterniond rotate, double radius) {
        this.level = level;
        this.name = name;
        // The arguments are copied, so the caller's vectors can change without moving the body.
        // The previous position equals the current one until the first move.
        this.pos = new Vector3d(pos);
        this.pos_o = new Vector3d(pos);
        this.rotate = new Quaterniond(rotate);
        this.rotate_o = new Quaterniond(rotate);
        this.radius = radius;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public double getRadius() {
        return radius;
    }

    public synchronized double getMass() {
        return mass;
    }

    public synchronized void setMass(double mass) {
        this.mass = mass;
    }

    public synchronized Vector3d getPos() {
        return new Vector3d(pos);
    }

    public synchronized Quaterniond getRotate() {
        return new Quaterniond(rotate);
    }

    /**
     * Speed in space units per second.
     */
    public synchronized Vector3d speed() {
        return new Vector3d(speed);
    }

    public synchronized void setSpeed(Vector3d speed) {
        this.speed.set(speed);
    }

    /**
     * Acceleration in space units per second squared, as the orbit physics set it last.
     */
    public synchronized Vector3d getAcceleration() {
        return new Vector3d(acceleration);
    }

    public synchronized void setAcceleration(Vector3d acceleration) {
        this.acceleration.set(acceleration);
    }

    /**
     * Spin as an axis scaled by radians per second.
     */
    public synchronized void setAngularSpeed(Vector3d angular_speed) {
        this.angular_speed.set(angular_speed);
    }

    /**
     * The current position becomes the previous one.
     */
    public synchronized void moveTo(Vector3d pos) {
        // The old position has to be saved before the overwrite, or the previous value is lost.
        this.pos_o.set(this.pos);
        this.pos.set(pos);
    }

    public synchronized void rotateTo(Quaterniond rotate) {
        this.rotate_o.set(this.rotate);
        this.rotate.set(rotate);
    }

    /**
     * Advances the body by time seconds: the speed by the acceleration, then the position by the speed, and the
     * rotation by the spin.
     */
    public synchronized void step(double time) {
        // The speed is updated first and the new speed moves the position. With speed 0,
        // acceleration 2 and time 1, the speed becomes 2 and the body moves 2.
        speed.fma(time, acceleration);
        moveTo(new Vector3d(pos).fma(time, speed));
        double angle = angular_speed.length() * time;
        // Zero spin skips normalising a zero axis. rotateTo still runs, so the previous rotation
        // catches up and easing stops.
        if (angle != 0) {
            Vector3d axis = new Vector3d(angular_speed).normalize();
            // The spin is multiplied on the left, applying it after the current rotation.
            // normalize keeps the quaternion at unit length over many steps.
            rotateTo(new Quaterniond().rotateAxis(angle, axis).mul(rotate).normalize());
        } else {
            rotateTo(rotate);
        }
    }

    public synchronized Vector3d getSmoothPos(float PartialTick) {
        // PartialTick 0 gives the previous position and 1 the current one.
        return new Vector3d(pos_o).lerp(pos, PartialTick);
    }

    public synchronized Quaterniond getSmoothRotate(float PartialTick) {
        return MathUtil.slerpSafe(rotate_o, rotate, PartialTick);
    }

    /**
     * The factor that brings this body from its distance to the camera into the range drawn: 1 up to NearCompress,
     * beyond it the distance is squeezed towards FarCompress. With the perception enhancement on, a far body gets a
     * further factor that grows with the logarithm of its distance.
     */
    public double getRenderZoom(double NearCompress, double FarCompress, float PartialTick, Vector3d CameraPos) {
        // Example: with NearCompress 100, FarCompress 1000 and distance 1100, squeezed is 100 +
        // 900·(1 − e^−1) ≈ 668.9 and the zoom is ≈ 0.608. With the enhancement, it is ×(1 + ln 11)
        // ≈ 2.07. squeezed never exceeds FarCompress and equals NearCompress at that distance, so
        // the zoom is continuous there.
        double distance = getSmoothPos(PartialTick).distance(CameraPos);
        if (distance <= NearCompress) {
            return 1;
        }
        double squeezed = NearCompress + (FarCompress - NearCompress) * (1 - Math.exp((NearCompress - distance) / FarCompress));
        double zoom = squeezed / distance;
        if (SpaceModClientConfig.CelestialBodyPerceptionEnhancement.get()) {
            zoom *= 1 + Math.log(distance / NearCompress);
        }
        return zoom;
    }

    /**
     * Draws the body; a body drawn only through the uniform buffers and effects draws nothing here.
     */
    public void render(Matrix4f ModelViewMatrix, Matrix4f ProjectionMatrix, float PartialTick, Vector3d CameraPos, Quaterniond SpaceRotate, double NearCompress, double FarCompress) {
    }

    /**
     * Built on the first draw and kept for every later draw of this body.
     */
    private VertexBuffer quad = null;

    /**
     * Draws a square of two radii with the shader, which gets the body's place seen from the camera (RenderPos) and
     * its radius (RenderRadius), both scaled by the render zoom.
     */
    protected void renderQuad(ShaderInstance shader, Matrix4f ModelViewMatrix, Matrix4f ProjectionMatrix, float PartialTick, Vector3d CameraPos, Quaterniond SpaceRotate, double NearCompress, double FarCompress) {
        double zoom = getRenderZoom(NearCompress, FarCompress, PartialTick, CameraPos);
        // The uniforms are set before the draw: the position relative to the camera, turned into
        // the space frame, then scaled.
        shader.m_173356_("RenderPos").m_142276_(getSmoothPos(PartialTick).sub(CameraPos).rotate(SpaceRotate).mul(zoom).get(new Vector3f()));
        shader.m_173356_("RenderRadius").m_5985_((float) (radius * zoom));
        if (quad == null) {
            BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
            bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85814_);
            // The corners sit at ±1; the body's size and place reach the shader only through the
            // uniforms.
            bufferBuilder.m_5483_(-1, -1, 0).m_85950_(1, 1, 1, 1).m_5752_();
            bufferBuilder.m_5483_(1, -1, 0).m_85950_(1, 1, 1, 1).m_5752_();
            bufferBuilder.m_5483_(1, 1, 0).m_85950_(1, 1, 1, 1).m_5752_();
            bufferBuilder.m_5483_(-1, 1, 0).m_85950_(1, 1, 1, 1).m_5752_();
            quad = new VertexBuffer(VertexBuffer.Usage.STATIC);
            quad.m_85921_();
            quad.m_231221_(bufferBuilder.m_231175_());
            VertexBuffer.m_85931_();
        }
        quad.m_85921_();
        quad.m_253207_(ModelViewMatrix, ProjectionMatrix, shader);
        VertexBuffer.m_85931_();
    }
}
