/*
 * Draws a fixed title-screen scene of one star and one textured planet. render() clears with a
 * reversed depth convention, fixes the camera at the origin with no rotation, forces exposure to
 * 1.0, refreshes the matrices and post chain sizes, uploads both bodies to a uniform block shared
 * by the planet shaders, then draws the skybox, the bodies and the bloom and atmosphere post
 * passes before restoring the usual depth settings. The uniform buffer and skybox mesh are built
 * lazily on the first call and kept in static fields.
 */
package org.garleria.space.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;

import org.garleria.space.client.render.helper.CelestialBodyDataUBO;
import org.garleria.space.client.render.helper.SpaceShader;
import org.garleria.space.config.SpaceModClientConfig;
import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.celestial_body.Planet;
import org.garleria.space.util.classes.celestial_body.Star;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector2i;
import org.joml.Vector3d;
import org.joml.Vector4d;
import org.lwjgl.opengl.GL11;

public class BackGroundScreenRender {
    /**
     * Placed about 7.07e9 units from the origin camera, sqrt(5e9² + 1e8² + 5e9²), far beyond the
     * planet.
     */
    private static final Star star = new Star(
            "",
            "title_screen-sun",
            new Vector3d(5e9, 1e8, -5e9),
            new Quaterniond(),
            1e8, 1e4
    );
    /**
     * Its centre lies about 1.17e7 units from the origin camera, sqrt(64e12 + 9e12 + 64e12).
     */
    private static final Planet planet_earth = new Planet(
            "",
            "title_screen-earth",
            new Vector3d(-8e6, -3e6, -8e6),
            new Quaterniond(),
            6.371e6,
            new ResourceLocation("space:textures/celestial_body/planet/earth/surface.png")
    );
    /**
     * Star first, then planet; both the uniform upload and the draw loop walk this list in that
     * order.
     */
    private static final List<CelestialBody> celestialBodies = new ArrayList<>();

    static {
        // All optional planet data is set before the bodies are listed, so the first render
        // already sees the textures, atmosphere and cloud values.
        planet_earth.setMass(5.97e24);
        planet_earth.setPlanetSurfaceNight(new ResourceLocation("space:textures/celestial_body/planet/earth/surface_night.png"));
        planet_earth.setPlanetNormal(new ResourceLocation("space:textures/celestial_body/planet/earth/normal.png"));
        planet_earth.setPlanetFluid(new ResourceLocation("space:textures/celestial_body/planet/earth/fluid.png"));
        planet_earth.setAtmosphericHeight(2.5e6);
        planet_earth.setAtmosphericColor(new Vector4d(0.5059, 0.8627, 0.9451, 1));
        planet_earth.setPlanetCloud(new ResourceLocation("space:textures/celestial_body/planet/earth/cloud.png"));
        planet_earth.setCloudHeight(18000.0);
        planet_earth.setAtmosphericTemperature(288.0);
        planet_earth.setAtmosphericMolarMass(0.02896);
        planet_earth.setAtmosphericSeaLevelDensity(1.225);
        celestialBodies.add(star);
        celestialBodies.add(planet_earth);
    }

    public static float PartialTick = 1;// Partial tick to be used for rendering calculations.
    public static final Vector3d CameraPos = new Vector3d();// The current position of the camera.
    public static final Quaterniond SpaceRotate = new Quaterniond();// The current rotation applied to space.
    public static final Matrix4f ProjectionMatrix = new Matrix4f();// The projection matrix used for rendering 3D objects.
    public static final Matrix4f ModelViewMatrix = new Matrix4f();// The model-view matrix used for rendering 3D objects.
    /**
     * Created on the first render and reused afterwards; RenderEffectAfter binds it too, so it
     * must exist before that runs.
     */
    private static CelestialBodyDataUBO celestialBodyDataUBO = null;
    private static VertexBuffer skyboxVertexBuffer = null;
    /**
     * Last window size given to the post chains; it starts at 0x0, so the first non-zero size
     * always triggers a resize.
     */
    private static Vector2i ScreenSize = new Vector2i();
    public static void render() {
        // Depth is reversed: clearing to 0 and passing greater-or-equal depth fits the projection,
        // whose near and far distances are swapped in postPassInitialization.
        GL11.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GL11.glClearDepth(0.0f);
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        GL11.glDepthFunc(GL11.GL_GEQUAL);
        CameraPos.set(0.0, 0.0, 0.0);
        SpaceRotate.set(0.0, 0.0, 0.0, 1.0);

        // Forced back to 1.0 and saved on every call; the skybox reads it divided by 5 and the
        // atmosphere pass reads it unchanged.
        SpaceModClientConfig.Exposure.set(1.0);
        SpaceModClientConfig.Exposure.save();
        // Must run before any drawing, since it refreshes the matrices read by the skybox, bodies
        // and post passes.
        postPassInitialization();
        if (celestialBodyDataUBO == null) {
            celestialBodyDataUBO = new CelestialBodyDataUBO(0);
        }
        // Uploaded with a zero position and identity rotation, matching the fixed camera set
        // above.
        celestialBodyDataUBO.UpDateCelestialBodyList(
                celestialBodies,
                16 * 1024,
                1024 * 1024,
                PartialTick,
                new Vector3d(), new Quaterniond()
        );
        celestialBodyDataUBO.bindToShader(SpaceShader.PlanetRender.get().m_108943_(), "CelestialBodyData");
        celestialBodyDataUBO.bindToShader(SpaceShader.PlanetCloudRender.get().m_108943_(), "CelestialBodyData");
        celestialBodyDataUBO.bindToShader(SpaceShader.PlanetRingRender.get().m_108943_(), "CelestialBodyData");
        // Drawn first with depth testing and depth writes off, so every body drawn afterwards
        // covers it.
        RenderSkyBox();
        for (CelestialBody celestialBody : celestialBodies) {
            celestialBody.render(
                    ModelViewMatrix, ProjectionMatrix,
                    PartialTick, CameraPos, SpaceRotate,
                    16 * 1024,
                    2 * 1024 * 1024
            );
        }

        // Turns the planet 0.003 rad about Y per call, so spin follows frame rate: at 60 frames
        // per second that is 0.18 rad/s, a full turn in about 35 s.
        planet_earth.rotateTo(planet_earth.getRotate().mul(new Quaterniond().rotateY(0.003)).normalize());

        // Post effects come after all geometry because they sample the depth and colour produced
        // above.
        RenderEffectAfter();
        // Restores the usual less-or-equal test with depth cleared to 1, so whatever draws after
        // this background sees normal depth.
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glClearDepth(1.0f);
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        Minecraft.m_91087_().m_91385_().m_83947_(true);
    }

    private static void RenderSkyBox() {
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(false);
        if (skyboxVertexBuffer == null) {
            BuildSkyBoxModel();
        }
        // The fixed quaternion is multiplied by the inverse of an identity quaternion, which is
        // still identity, so the sky orientation never changes.
        SpaceShader.SkyBoxRender.get().m_173356_("SkyBoxRotate")
                .m_5679_(
                        new Quaternionf(0.514589197008, 0.856291832413, 0.053894143178, 0)
                                .mul(new Quaternionf().invert()).get(new Matrix4f())
                );
        // Scaled down by 5, so the forced 1.0 reaches the skybox shader as 0.2.
        SpaceShader.SkyBoxRender.get().m_173356_("Exposure")
                .m_5985_((float) ((double) SpaceModClientConfig.Exposure.get()) / 5);
        RenderSystem.setShaderTexture(0, new ResourceLocation("space:textures/sky_box/milky_way_light_skybox.png"));
        skyboxVertexBuffer.m_85921_();
        skyboxVertexBuffer.m_253207_(ModelViewMatrix, ProjectionMatrix, SpaceShader.SkyBoxRender.get());
        VertexBuffer.m_85931_();
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glDepthMask(true);
    }

    /**
     * Builds a cube of half-size 100 as six quads, mapping the texture as a horizontal strip of
     * six equal columns, one per face in faces order.
     */
    private static void BuildSkyBoxModel() {
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        float size = 100;
        float[][] corners = {
                {-size, -size, -size}, // 0
                {size, -size, -size},  // 1
                {size, size, -size},   // 2
                {-size, size, -size},  // 3
                {-size, -size, size},  // 4
                {size, -size, size},   // 5
                {size, size, size},    // 6
                {-size, size, size}    // 7
        };
        int[][] faces = {
                {0, 1, 2, 3}, // front
                {5, 4, 7, 6}, // back
                {4, 0, 3, 7}, // left
                {1, 5, 6, 2}, // right
                {3, 2, 6, 7}, // top
                {4, 5, 1, 0}  // bottom
        };
        for (int i = 0; i < 6; i++) {
            int[] face = faces[i];
            for (int j = 0; j < 4; j++) {
                float[] v = corners[face[j]];
                // The first and fourth corners take the column's left edge, the others its right
                // edge; e.g. face 2 spans u from 2/6 ≈ 0.333 to 3/6 = 0.5.
                float uu = j == 0 || j == 3 ? (float) i / 6 : (float) (i + 1) / 6;
                // The first two corners sit at v = 1 and the last two at v = 0, so each face spans
                // the full texture height.
                float vv = j < 2 ? 1 : 0;
                bufferBuilder
                        .m_5483_(v[0], v[1], v[2])
                        .m_7421_(uu, vv)
                        .m_5752_();
            }
        }

        // Uploaded once as a static buffer, bound only while its data is uploaded.
        skyboxVertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
        skyboxVertexBuffer.m_85921_();
        skyboxVertexBuffer.m_231221_(bufferBuilder.m_231175_());
        VertexBuffer.m_85931_();
    }

    /**
     * Feeds uniforms to the bloom chain's first pass and to the atmosphere chain's first and third
     * passes, then runs each chain whose config flag is on.
     */
    private static void RenderEffectAfter() {
        if (SpaceModClientConfig.StarBloom.get()) {
            PostPass StarBloomPostPass = SpaceShader.StarBloom.f_110009_.get(0);
            EffectInstance StarBloomEffect = StarBloomPostPass.m_110074_();
            StarBloomEffect.m_108966_();
            // Matrices are copied first because JOML's invert() changes the matrix it is called on
            // and would otherwise overwrite the shared static matrices.
            StarBloomEffect.m_108952_("tProjMat").m_5679_(new Matrix4f(ProjectionMatrix));
            StarBloomEffect.m_108952_("tModelViewMat").m_5679_(new Matrix4f(ModelViewMatrix));
            StarBloomEffect.m_108952_("iProjMat").m_5679_(new Matrix4f(ProjectionMatrix).invert());
            StarBloomEffect.m_108952_("iModelViewMat").m_5679_(new Matrix4f(ModelViewMatrix).invert());
            StarBloomEffect.m_108952_("ScatterCount").m_142617_(SpaceModClientConfig.StarScatterCount.get());
            celestialBodyDataUBO.bindToShader(StarBloomEffect.m_108943_(), "CelestialBodyData");
            StarBloomEffect.m_108952_("useMinecraftDepth").m_142617_(0);
            // The sampler is given as a lambda, so the texture is looked up from the Minecraft
            // instance whenever it is asked for.
            StarBloomEffect.m_108954_("SpaceDepthSampler", () -> Minecraft.m_91087_().m_91385_().m_83980_());
        }

        if (SpaceModClientConfig.PlanetAtmosphere.get()) {
            EffectInstance PlanetAtmosphereEffect = SpaceShader.PlanetAtmosphere.f_110009_.get(0).m_110074_();
            PlanetAtmosphereEffect.m_108966_();
            PlanetAtmosphereEffect.m_108952_("iProjMat").m_5679_(new Matrix4f(ProjectionMatrix).invert());
            PlanetAtmosphereEffect.m_108952_("iModelViewMat").m_5679_(new Matrix4f(ModelViewMatrix).invert());
            PlanetAtmosphereEffect.m_108952_("Exposure").m_5985_((float) ((double) SpaceModClientConfig.Exposure.get()));
            PlanetAtmosphereEffect.m_108952_("StepCount").m_142617_(SpaceModClientConfig.PlanetAtmosphereStepCount.get());
            PlanetAtmosphereEffect.m_108952_("useMinecraftDepth").m_142617_(0);
            PlanetAtmosphereEffect.m_108954_("SpaceDepthSampler", () -> Minecraft.m_91087_().m_91385_().m_83980_());
            celestialBodyDataUBO.bindToShader(PlanetAtmosphereEffect.m_108943_(), "CelestialBodyData");

            EffectInstance SmoothAtmosphereEffect = SpaceShader.PlanetAtmosphere.f_110009_.get(2).m_110074_();
            SmoothAtmosphereEffect.m_108966_();
            SmoothAtmosphereEffect.m_108954_("MainScreenSampler", () -> Minecraft.m_91087_().m_91385_().m_83975_());
        }

        // Chains draw with blending on and depth testing and writes off; the state is put back
        // right after.
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(false);
        if (SpaceModClientConfig.StarBloom.get()) {
            // Each chain runs only under the same flag that guarded its uniform setup above.
            SpaceShader.StarBloom.m_110023_(PartialTick);
        }
        if (SpaceModClientConfig.PlanetAtmosphere.get()) {
            SpaceShader.PlanetAtmosphere.m_110023_(PartialTick);
        }
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(true);
        GL11.glDisable(GL11.GL_BLEND);

        Minecraft.m_91087_().m_91385_().m_83947_(false);
    }

    private static void postPassInitialization() {
        // A 70° vertical field of view at the window's aspect ratio; near 16*1024*128 = 2,097,152
        // and far 0.05 are swapped, giving the reversed depth that render() tests with GEQUAL.
        ProjectionMatrix.set(new Matrix4f()
                .identity()
                .setPerspective((float) Math.toRadians(70.0),
                        (float) Minecraft.m_91087_().m_91268_().m_85441_() / Minecraft.m_91087_().m_91268_().m_85442_(),
                        16 * 1024 * 128, 0.05F));
        ModelViewMatrix.set(new Matrix4f()
                .identity()
        );

        Vector2i screenSize = new Vector2i(
                Minecraft.m_91087_().m_91268_().m_85443_(),
                Minecraft.m_91087_().m_91268_().m_85444_()
        );
        // Resizes the three post chains only when the size changed and has no zero side; e.g. a
        // 0x720 window is skipped, so the chains keep their last size.
        if (!screenSize.equals(ScreenSize) && (screenSize.x * screenSize.y != 0)) {
            ScreenSize = screenSize;
            SpaceShader.StarBloom.m_110025_(ScreenSize.x(), ScreenSize.y());
            SpaceShader.PlanetAtmosphere.m_110025_(ScreenSize.x(), ScreenSize.y());
            SpaceShader.BlackHoleGravitationalLens.m_110025_(ScreenSize.x(), ScreenSize.y());
        }
    }
}
