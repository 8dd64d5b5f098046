package org.garleria.space.util.classes.celestial_body;

import java.util.Random;

import org.garleria.space.client.render.helper.SpaceShader;
import org.garleria.space.util.classes.CelestialBody;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * A meteoroid: a rough rock whose shape is 120 radii, one for each of a set of directions spread over the sphere, made
 * once from its name.
 */
public class Meteoroid extends CelestialBody {
    public final double[] RGB = {0.5, 0.45, 0.4};
    /**
     * Stays -1 until a uniform buffer slot is given. It is sent as MeteoroidIndex.
     */
    public int UBOListPos = -1;
    private final float[] shape = new float[120];

    public Meteoroid(String level, String name, Vector3d pos, Quaterniond rotate, double radius) {
        super(level, name, pos, rotate, radius);
        // Seeded by the name's hash, so a name always gives the same shape, on both sides and in
        // every run. Meteoroids sharing a name share a shape.
        Random random = new Random(name.hashCode());
        for (int i = 0; i < shape.length; i++) {
            // Each radius is 0.75 to just under 1.0 of the body's radius.
            shape[i] = 0.75F + random.nextFloat() * 0.25F;
        }
    }

    /**
     * 128 floats for the meteoroid's slot of the uniform buffer: its position seen from the camera in the space
     * rotation, then its rotation, then its shape.
     */
    public float[] getSamples(Vector3d CameraPos, Quaterniond SpaceRotate) {
        // Subtracting the camera in double first keeps the numbers small before they are cut to
        // float.
        Vector3d pos = getPos().sub(CameraPos).rotate(SpaceRotate);
        Quaterniond rotate = new Quaterniond(SpaceRotate).mul(getRotate());
        float[] samples = new float[128];
        // A zero pads the position to four floats, then the quaternion follows as x, y, z, w. 8 +
        // 120 = 128.
        float[] head = {(float) pos.x, (float) pos.y, (float) pos.z, 0, (float) rotate.x, (float) rotate.y, (float) rotate.z, (float) rotate.w};
        System.arraycopy(head, 0, samples, 0, head.length);
        System.arraycopy(shape, 0, samples, head.length, shape.length);
        return samples;
    }

    @Override
    public void render(Matrix4f ModelViewMatrix, Matrix4f ProjectionMatrix, float PartialTick, Vector3d CameraPos, Quaterniond SpaceRotate, double NearCompress, double FarCompress) {
        // Must be set before the quad is drawn, so the shader reads this meteoroid's slot.
        SpaceShader.MeteoroidRender.get().m_173356_("MeteoroidIndex").m_142617_(UBOListPos);
        renderQuad(SpaceShader.MeteoroidRender.get(), ModelViewMatrix, ProjectionMatrix, PartialTick, CameraPos, SpaceRotate, NearCompress, FarCompress);
    }
}
