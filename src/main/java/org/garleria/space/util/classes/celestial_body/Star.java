package org.garleria.space.util.classes.celestial_body;

import org.garleria.space.client.render.helper.SpaceShader;
import org.garleria.space.util.classes.CelestialBody;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * A star: its colour follows its surface temperature, as a black body's light at red, green and blue wavelengths,
 * scaled so the brightest of the three is 1.
 */
public class Star extends CelestialBody {
    /**
     * Red, green and blue wavelengths in metres.
     */
    private static final double[] WAVELENGTHS = {610e-9, 550e-9, 465e-9};
    private final double Temperature;
    public final double[] RGB = new double[3];

    public Star(String level, String name, Vector3d pos, Quaterniond rotate, double radius, double temperature) {
        super(level, name, pos, rotate, radius);
        this.Temperature = temperature;
        double max = 0;
        for (int i = 0; i < 3; i++) {
            // Planck's law, up to a constant factor: 1 / (λ^5 (e^(hc/λkT) - 1)), with hc/k = 0.014388 m·K
            double lambda = WAVELENGTHS[i];
            // expm1 keeps precision when the exponent is small, that is, when the star is hot.
            RGB[i] = 1 / (Math.pow(lambda, 5) * Math.expm1(0.014388 / (lambda * temperature)));
            max = Math.max(max, RGB[i]);
        }
        for (int i = 0; i < 3; i++) {
            // The brightest channel ends at exactly 1. At 5800 K this gives about (0.93, 0.99, 1).
            RGB[i] /= max;
        }
    }

    public double getTemperature() {
        return Temperature;
    }

    @Override
    public void render(Matrix4f ModelViewMatrix, Matrix4f ProjectionMatrix, float PartialTick, Vector3d CameraPos, Quaterniond SpaceRotate, double NearCompress, double FarCompress) {
        renderQuad(SpaceShader.StarRender.get(), ModelViewMatrix, ProjectionMatrix, PartialTick, CameraPos, SpaceRotate, NearCompress, FarCompress);
    }
}
