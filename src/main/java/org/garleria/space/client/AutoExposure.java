/*
 * Sets the client exposure at the start of each client tick from whether every star is hidden
 * behind a planet as seen from the space camera. The space world is found for the current level
 * directly or through the celestial world's stored space world ID, and the tick ends quietly if
 * none exists. Exposure becomes 2.5 only when all stars are blocked, otherwise 1.0, and is saved
 * every tick; with no stars the result counts as fully blocked.
 */
package org.garleria.space.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.garleria.space.client.render.SpaceRenderMainline;
import org.garleria.space.config.SpaceModClientConfig;
import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.CelestialWorld;
import org.garleria.space.util.classes.SpaceWorld;
import org.garleria.space.util.classes.celestial_body.Planet;
import org.garleria.space.util.classes.celestial_body.Star;
import org.joml.Vector3d;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class AutoExposure {
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            if (!event.side.isServer()) {
                Level level = Minecraft.m_91087_().f_91073_;
                if (level == null) {
                    return;
                }
                SpaceWorld spaceWorld = SpaceWorld.getSpaceWorldClient(level);
                if (spaceWorld == null) {
                    CelestialWorld celestialWorld = CelestialWorld.getCelestialWorldClient(level);
                    if (celestialWorld == null) {
                        return;
                    }
                    spaceWorld = SpaceWorld.getSpaceWorldClient(celestialWorld.SpaceWorldID.toString());
                }
                if (spaceWorld == null) {
                    return;
                }
                List<CelestialBody> celestialBodies = spaceWorld.getAllCelestialBody();
                List<Star> stars = celestialBodies.stream().filter(e -> e instanceof Star).map(e -> (Star) e).toList();
                List<Planet> planets = celestialBodies.stream().filter(e -> e instanceof Planet).map(e -> (Planet) e).toList();
                boolean block_all = true;
                for (Star star : stars) {
                    boolean block = false;
                    for (Planet planet : planets) {
                        // Both points are made camera-relative and turned by the same space
                        // rotation, so the test runs in one frame.
                        Vector3d camToStar = star.getPos().sub(SpaceRenderMainline.CameraPos).rotate(SpaceRenderMainline.SpaceRotate);
                        Vector3d camToPlanet = planet.getPos().sub(SpaceRenderMainline.CameraPos).rotate(SpaceRenderMainline.SpaceRotate);
                        // t projects the planet centre onto the camera-to-star segment; e.g. star
                        // (10,0,0) and planet (5,1,0) give t = 50/100 = 0.5, closest point
                        // (5,0,0), distance 1, so that planet blocks if its radius exceeds 1.
                        double t = camToPlanet.dot(camToStar) / camToStar.lengthSquared();
                        // Only nearest points lying between the camera and the star count; the
                        // small lower bound drops points practically at the camera.
                        if (t >= 0.000015 && t <= 1.0) {
                            Vector3d closestPoint = camToStar.mul(t);
                            double dist = camToPlanet.distance(closestPoint);
                            block = (dist < planet.getRadius()) || block;
                        }
                    }
                    // A star is blocked if any planet covers it, and block_all needs every star
                    // blocked.
                    block_all = block_all && block;
                }
                if (block_all) {
                    SpaceModClientConfig.Exposure.set(2.5);
                    SpaceModClientConfig.Exposure.save();
                } else {
                    SpaceModClientConfig.Exposure.set(1.0);
                    SpaceModClientConfig.Exposure.save();
                }
            }
        }
    }

}
