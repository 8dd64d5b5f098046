/*
 * Works out which registered radio sources reach a receiving point in the space world, testing
 * each straight path against every celestial body's sphere. When a body is struck, the next trace
 * starts just off the hit point and aims at the same target again, adding the travelled distance.
 * A path that gets through unblocked yields a RadioSource at the target with the source's data,
 * and a time moved forward by light-travel delay. Tracing ends after more than three reflections,
 * below the strength threshold, or when the target lies behind the struck surface.
 */
package org.garleria.space.util.helper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;

import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.SpaceWorld;
import org.joml.Vector3d;

public class RadioNetwork {

    private final List<RadioSource> radioSources = new ArrayList<>();
    private final SpaceWorld spaceWorld;
    private static final double SPEED_OF_LIGHT = 3e8; // 光速，单位 m/s
    private static final int MAX_BOUNCES = 3; // 最大反射次数
    private static final double MIN_STRENGTH = 0.01; // 信号衰减阈值
    private static final double REFLECT_ATTENUATION = 0.8; // 反射衰减系数

    public RadioNetwork(SpaceWorld spaceWorld) {
        this.spaceWorld = spaceWorld;
    }

    public void addSources(RadioSource radioSource) {
        this.radioSources.add(radioSource);
    }

    public void removeSources(RadioSource radioSource) {
        this.radioSources.remove(radioSource);
    }

    /**
     * Every path is timed from the same instant. The result holds at most one entry per source,
     * and it is empty when no sources are registered or none get through.
     */
    public List<RadioSource> receive(Vector3d pos) {
        List<RadioSource> signals = new ArrayList<>();
        long now = System.currentTimeMillis();

        for (RadioSource source : this.radioSources) {
            traceRay(source.pos, pos, source.data, now, signals, 0, 1.0, 0.0);
        }

        return signals;
    }

    private void traceRay(Vector3d origin, Vector3d target, CompoundTag data, long now, List<RadioSource> signals, int bounce, double strength, double pathLength) {
        if (bounce > MAX_BOUNCES || strength < MIN_STRENGTH) return;

        Vector3d dir = new Vector3d(target).sub(origin).normalize();
        double dist = origin.distance(target);

        CelestialBody nearestHit = null;
        // Starting at dist keeps only hits in front of the target, so bodies beyond the target
        // never block it.
        double nearestT = dist;
        Vector3d hitPoint = null;

        for (CelestialBody body : spaceWorld.getAllCelestialBody()) {
            Double t = intersectSphere(origin, dir, dist, body);
            if (t != null && t < nearestT) {
                nearestT = t;
                nearestHit = body;
                hitPoint = new Vector3d(origin).add(new Vector3d(dir).mul(t));
            }
        }

        if (nearestHit == null) {
            // 光速延迟
            double totalDist = pathLength + dist;
            // The delay covers the whole bent path: 3e8 m of path gives 1000 ms. The cast drops
            // fractions of a millisecond.
            long delayMs = (long) ((totalDist / SPEED_OF_LIGHT) * 1000);
            signals.add(new RadioSource(target, data, now + delayMs));
        } else {
            // 精准反射路径
            Vector3d normal = new Vector3d(hitPoint).sub(nearestHit.getPos()).normalize();
            // The next trace aims from the hit point at the target again; with the target behind
            // this surface that line runs through the body, so the body blocks the signal.
            if (new Vector3d(target).sub(hitPoint).dot(normal) < 0) return;
            Vector3d reflectDir = new Vector3d(dir).sub(new Vector3d(normal).mul(2 * dir.dot(normal)));
            // The tiny step moves the new origin off the surface, so the next intersection test
            // does not find the same point again.
            Vector3d newOrigin = new Vector3d(hitPoint).add(new Vector3d(reflectDir).mul(1e-6)); // 沿反射方向推进一小步

            // The distance to the hit is added to pathLength so the final delay includes every
            // leg.
            traceRay(newOrigin, target, data, now, signals, bounce + 1, strength * REFLECT_ATTENUATION, pathLength + nearestT);
        }
    }

    /**
     * Solves the ray-sphere quadratic for a unit direction and returns the nearer root only when
     * it lies between 1e-6 and maxDist; otherwise it returns null. Example: from 10 units away
     * toward a radius-2 centre, b is -10, c is 96, the discriminant is 4, and t is 8. An origin
     * inside the sphere gives a negative near root, so there is no hit.
     */
    private Double intersectSphere(Vector3d origin, Vector3d dir, double maxDist, CelestialBody body) {
        Vector3d oc = new Vector3d(origin).sub(body.getPos());
        double b = oc.dot(dir);
        double c = oc.dot(oc) - body.getRadius() * body.getRadius();
        double discriminant = b * b - c;
        if (discriminant < 0) return null;
        double t = -b - Math.sqrt(discriminant);
        if (t > 1e-6 && t < maxDist) return t;
        return null;
    }

}
