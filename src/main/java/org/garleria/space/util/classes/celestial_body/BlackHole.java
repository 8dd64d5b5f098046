package org.garleria.space.util.classes.celestial_body;

import org.garleria.space.client.render.helper.SpaceShader;
import org.garleria.space.util.classes.CelestialBody;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * A black hole: drawn only through its bending of the light behind it, which its mass decides.
 */
public class BlackHole extends CelestialBody {
    public BlackHole(String level, String name, Vector3d pos, Quaterniond rotate, double radius) {
        super(level, name, pos, rotate, radius);
    }

    @Override
    public void render(Matrix4f ModelViewMatrix, Matrix4f ProjectionMatrix, float PartialTick, Vector3d CameraPos, Quaterniond SpaceRotate, double NearCompress, double FarCompress) {
        // Only a quad with the black hole shader is drawn; no colour or texture of this body is
        // passed.
        renderQuad(SpaceShader.BlackHoleRender.get(), ModelViewMatrix, ProjectionMatrix, PartialTick, CameraPos, SpaceRotate, NearCompress, FarCompress);
    }
}
