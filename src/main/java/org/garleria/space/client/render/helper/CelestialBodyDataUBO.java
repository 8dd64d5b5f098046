/*
 * Packs stars, planets and black holes into one 8192-byte uniform buffer for the space shaders.
 * UpDateCelestialBodyList sorts the input by type, drops planets too small on screen, and caps
 * each type. It then writes three sections in a fixed order, stars, planets and black holes, each
 * a 16-byte count header followed by a fixed number of slots with the unused ones zero-filled, and
 * passes the result to update. Every body gets a camera-relative position rotated by SpaceRotate,
 * both scaled by render zoom and unscaled.
 */
package org.garleria.space.client.render.helper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.garleria.space.config.SpaceModCommonConfig;
import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.celestial_body.BlackHole;
import org.garleria.space.util.classes.celestial_body.Planet;
import org.garleria.space.util.classes.celestial_body.Star;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.lwjgl.system.MemoryUtil;

public class CelestialBodyDataUBO extends UniformBuffer{

    /**
     * The counts are in floats: 16 star slots of 16 floats, 64 planet slots of 24 and 16
     * black-hole slots of 12, plus three 16-byte headers, give 7984 bytes, which fits in the 8192
     * reserved.
     */
    public CelestialBodyDataUBO(int BindingPoint) {
        //行星    64 * 24
        //恒星    16 * 16
        //黑洞    16 * 12
        //总共有 8192 字节大小（8kb）
        super(BindingPoint, 8192);
    }

    public void UpDateCelestialBodyList(List<CelestialBody> CelestialBodyList, double NearCompress, double FarCompress, float PartialTick, Vector3d CameraPos, Quaterniond SpaceRotate) {
        List<Star> StarList = new ArrayList<>();
        List<Planet> PlanetList = new ArrayList<>();
        List<BlackHole> BlackHoleList = new ArrayList<>();
        for(CelestialBody celestialBody : CelestialBodyList) {
            if(celestialBody instanceof Star star) {
                StarList.add(star);
            }else if(celestialBody instanceof Planet planet) {
                double RenderZoom = planet.getRenderZoom(NearCompress, FarCompress, PartialTick, CameraPos);
                // Culling runs before the cap, so the 64 planet slots go to planets large enough
                // on screen. For example, a diameter of 1 at distance 100 spans about 0.01 rad,
                // which over a 70 degree (1.222 rad) view gives about 0.0082 and is kept; at
                // distance 200 it gives about 0.0041 and is skipped.
                if (getRenderSize(planet.getSmoothPos(PartialTick).sub(CameraPos).mul(RenderZoom).length(), planet.getRadius() * RenderZoom * 2) < 0.0075) {
                    continue;
                }
                PlanetList.add(planet);
            }else if(celestialBody instanceof BlackHole blackHole) {
                BlackHoleList.add(blackHole);
            }
        }

        // Each list is cut to its slot count, keeping the earliest bodies in input order; bodies
        // past the cap are not written at all.
        if(StarList.size() > 16) {
            StarList.subList(16, StarList.size()).clear();
        }
        if(PlanetList.size() > 64) {
            PlanetList.subList(64, PlanetList.size()).clear();
        }
        if(BlackHoleList.size() > 16) {
            BlackHoleList.subList(16, BlackHoleList.size()).clear();
        }

        ByteBuffer buffer = MemoryUtil.memCalloc(getSize());
        buffer.putInt(StarList.size());
        // Three padding ints bring the header to 16 bytes, so the first record starts on a 16-byte
        // boundary; the planet and black-hole sections repeat this header.
        buffer.putInt(0).putInt(0).putInt(0);

        for (Star star : StarList) {
            double RenderZoom = star.getRenderZoom(NearCompress, FarCompress, PartialTick, CameraPos);
            Vector3d Pos = star.getSmoothPos(PartialTick).sub(CameraPos).rotate(SpaceRotate).mul(RenderZoom);
            Vector3d RealPos = star.getSmoothPos(PartialTick).sub(CameraPos).rotate(SpaceRotate);
            buffer.putFloat((float) Pos.x());
            buffer.putFloat((float) Pos.y());
            buffer.putFloat((float) Pos.z());
            buffer.putFloat(0.0f);

            buffer.putFloat((float) RealPos.x());
            buffer.putFloat((float) RealPos.y());
            buffer.putFloat((float) RealPos.z());
            buffer.putFloat(0.0f);

            buffer.putFloat((float) star.RGB[0]);
            buffer.putFloat((float) star.RGB[1]);
            buffer.putFloat((float) star.RGB[2]);
            buffer.putFloat(1f);

            // A star record is four groups of four floats: scaled position, real position, RGB
            // with alpha 1, and the zoom-scaled radius followed by padding.
            buffer.putFloat((float) (star.getRadius() * RenderZoom));

            buffer.putFloat(0.0f);
            buffer.putFloat(0.0f);
            buffer.putFloat(0.0f);
        }
        //填充未满的数据
        for (int i = 0; i < 16 - StarList.size(); i++) {
            for (int i1 = 0; i1 < 16; i1++) {
                buffer.putFloat(0f);
            }
        }

        buffer.putInt(PlanetList.size());
        buffer.putInt(0).putInt(0).putInt(0);
        for (Planet planet : PlanetList) {
            double RenderZoom = planet.getRenderZoom(NearCompress, FarCompress, PartialTick, CameraPos);
            Vector3d Pos = planet.getSmoothPos(PartialTick).sub(CameraPos).rotate(SpaceRotate).mul(RenderZoom);
            Vector3d RealPos = planet.getSmoothPos(PartialTick).sub(CameraPos).rotate(SpaceRotate);
            buffer.putFloat((float) Pos.x());
            buffer.putFloat((float) Pos.y());
            buffer.putFloat((float) Pos.z());

            // The fourth float of the position group carries surface gravity, G from config times
            // mass over radius squared.
            buffer.putFloat((float)(SpaceModCommonConfig.Gravitation_GRAVITATIONAL_CONSTANT.get() * planet.getMass() / (planet.getRadius() * planet.getRadius())));


            buffer.putFloat((float) RealPos.x());
            buffer.putFloat((float) RealPos.y());
            buffer.putFloat((float) RealPos.z());

            // After the two position groups, the record holds the scaled and real atmosphere
            // height, temperature, molar mass, sea-level density, three pads, the atmosphere color
            // and four trailing pads, 24 floats in all.
            buffer.putFloat((float) (planet.getRadius() * RenderZoom));
            buffer.putFloat((float) (planet.getAtmosphericHeight() * RenderZoom));
            buffer.putFloat((float) planet.getAtmosphericHeight());
            buffer.putFloat((float) planet.getAtmosphericTemperature());
            buffer.putFloat((float) planet.getAtmosphericMolarMass());
            buffer.putFloat((float) planet.getAtmosphericSeaLevelDensity());

            buffer.putFloat(0f);
            buffer.putFloat(0f);
            buffer.putFloat(0f);

            buffer.putFloat((float) (planet.getAtmosphericColor().x()));
            buffer.putFloat((float) (planet.getAtmosphericColor().y()));
            buffer.putFloat((float) (planet.getAtmosphericColor().z()));
            buffer.putFloat((float) (planet.getAtmosphericColor().w()));

            buffer.putFloat(0f);
            buffer.putFloat(0f);
            buffer.putFloat(0f);
            buffer.putFloat(0f);
        }
        //填充未满的数据
        for (int i = 0; i < 64 - PlanetList.size(); i++) {
            for (int i1 = 0; i1 < 24; i1++) {
                buffer.putFloat(0f);
            }
        }

        buffer.putInt(BlackHoleList.size());
        buffer.putInt(0).putInt(0).putInt(0);
        for (BlackHole black_hole : BlackHoleList) {
            double RenderZoom = black_hole.getRenderZoom(NearCompress, FarCompress, PartialTick, CameraPos);
            Vector3d Pos = black_hole.getSmoothPos(PartialTick).sub(CameraPos).rotate(SpaceRotate).mul(RenderZoom);
            Vector3d RealPos = black_hole.getSmoothPos(PartialTick).sub(CameraPos).rotate(SpaceRotate);
            buffer.putFloat((float) Pos.x());
            buffer.putFloat((float) Pos.y());
            buffer.putFloat((float) Pos.z());
            buffer.putFloat(0f);

            buffer.putFloat((float) RealPos.x());
            buffer.putFloat((float) RealPos.y());
            buffer.putFloat((float) RealPos.z());
            //这里给Shader的是 2GM / c^2
            buffer.putFloat((float) (1.334e-10 * black_hole.getMass() / 3E08 / 3E08));
            // Mass is also stored divided by 1e30; for a mass of 1e31 the record holds about 14.8
            // and 10 in these two slots.
            buffer.putFloat((float) (black_hole.getMass() / 1E30));
            buffer.putFloat(0f);
            buffer.putFloat(0f);
            buffer.putFloat(0f);
        }
        //填充未满的数据
        for (int i = 0; i < 16 - BlackHoleList.size(); i++) {
            for (int i1 = 0; i1 < 12; i1++) {
                buffer.putFloat(0f);
            }
        }

        // flip sets the limit to the 7984 bytes written and the position to zero, so the buffer
        // handed to update spans exactly the written data.
        buffer.flip();
        update(buffer,false);
    }

    /**
     * 获取视角
     * @param RenderDistance 距离
     * @param RenderDiameter 直径
     */
    private static double getRenderSize(double RenderDistance, double RenderDiameter) {
        // Returns the angular diameter as a fraction of the field of view, taking the value
        // m_109141_ returns as degrees and converting it to radians.
        double viewing_angle = Math.atan2(RenderDiameter, RenderDistance);
        GameRenderer gameRenderer = Minecraft.m_91087_().f_91063_;
        double fov = Math.toRadians(gameRenderer.m_109141_(gameRenderer.m_109153_(), Minecraft.m_91087_().getPartialTick(), true));
        fov = fov == 0 ? 70 : fov;
        return viewing_angle / fov;
    }

}
