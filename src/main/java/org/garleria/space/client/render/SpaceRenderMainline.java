/*
 * Draws a space sky behind the Minecraft world each frame and layers screen-space effects over it.
 * On the AFTER_SKY stage it finds the space or celestial world for the current level and copies
 * server body positions into the client bodies. It then splits bodies by distance into two
 * offscreen targets, composites them onto the main target and runs the black hole lens; on
 * AFTER_PARTICLES it runs star bloom and atmosphere. All state lives in static fields that the
 * first stage fills and the later passes read, so the AFTER_SKY work must come before the
 * AFTER_PARTICLES work in the same frame.
 */
package org.garleria.space.client.render;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.garleria.space.client.render.helper.CelestialBodyDataUBO;
import org.garleria.space.client.render.helper.MeteoroidDataUBO;
import org.garleria.space.client.render.helper.SpaceShader;
import org.garleria.space.config.SpaceModClientConfig;
import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.CelestialWorld;
import org.garleria.space.util.classes.SpaceWorld;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector2i;
import org.joml.Vector3d;
import org.lwjgl.opengl.GL11;

/**
 * Registered on the client Forge event bus, so the static handler below is called without an
 * instance; every member is static and shared between the stages of one frame.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public abstract class SpaceRenderMainline {
    /**
     * Every body of the current space world, ordered farthest first; it is replaced each frame by
     * a new unmodifiable list from Stream.toList, so nothing should add to it.
     */
    public static List<CelestialBody> RenderCelestialBodyList = new ArrayList<>();
    /**
     * Bodies whose surface lies within the deep-space threshold; cleared and refilled from
     * RenderCelestialBodyList each frame, keeping the same list instance.
     */
    public static List<CelestialBody> SpaceRenderCelestialBodyList = new ArrayList<>();
    /**
     * Bodies beyond that threshold, drawn into the separate deep-space target.
     */
    public static List<CelestialBody> DeepSpaceRenderCelestialBodyList = new ArrayList<>();
    /**
     * Created on the first frame that reaches body setup and reused afterwards; the effect passes
     * skip their work while it is still null.
     */
    public static CelestialBodyDataUBO celestialBodyDataUBO = null;
    public static MeteoroidDataUBO meteoroidDataUBO = null;
    /**
     * Interpolation fraction of the current frame, stored on the AFTER_SKY stage and reused by the
     * later stage's effects.
     */
    public static float PartialTick = 1f;
    /**
     * Camera position in space coordinates; mutated in place every frame, as is SpaceRotate below,
     * so references others hold stay current.
     */
    public static final Vector3d CameraPos = new Vector3d();
    public static final Quaterniond SpaceRotate = new Quaterniond();
    public static final Matrix4f ProjectionMatrix = new Matrix4f();
    /**
     * Rotation-only view matrix; translation is carried by CameraPos instead, which is passed
     * separately to the bodies and data buffers.
     */
    public static final Matrix4f ModelViewMatrix = new Matrix4f();
    /**
     * Passed unchanged, with FarCompress, to both data buffers and to each body's render call.
     */
    public static double NearCompress = 16384;
    public static double FarCompress = 1024 * 1024;
    @Nullable
    private static RenderTarget SpaceRenderTarget = null;
    @Nullable
    private static RenderTarget DeepSpaceRenderTarget = null;
    public static SpaceWorld spaceWorld;
    public static CelestialWorld celestialWorld;
    /**
     * Last applied window size; it starts at zero so the first nonzero size always triggers
     * creation and resizing.
     */
    private static Vector2i ScreenSize = new Vector2i();

    @SubscribeEvent
    public static void onWorldRender(RenderLevelStageEvent event) {
        // The partial tick must be stored before SpaceRender and the lens effect read it.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            PartialTick = event.getPartialTick();
            SpaceRender();
            RenderEffectBehind();
        } else if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            RenderEffectAfter();
        }
    }

    /**
     * Every early return rebinds the main target first except the one for a celestial world with
     * skybox replacement off, which keeps the vanilla sky but has already updated spaceWorld and
     * celestialWorld.
     */
    public static void SpaceRender() {
        if (Minecraft.m_91087_().f_91073_ == null) {
            Minecraft.m_91087_().m_91385_().m_83947_(false);
            return;
        }

        // Inverts the camera's orientation quaternion and turns it half a turn about Y, giving a
        // matrix with no translation.
        ModelViewMatrix.set(new Matrix4f().rotate(new Quaternionf(Minecraft.m_91087_().f_91063_.m_109153_().m_253121_()).invert().rotateLocalY((float) Math.PI)));

        spaceWorld = SpaceWorld.getSpaceWorldClient(Minecraft.m_91087_().f_91073_);
        celestialWorld = CelestialWorld.getCelestialWorldClient(Minecraft.m_91087_().f_91073_);
        if (celestialWorld != null && !SpaceModClientConfig.SkyboxReplacement.get()) {
            return;
        }
        //如果特殊星球反而没有数据,那就说明匹配出问题了,给他修一下
        if (spaceWorld == null && celestialWorld != null) {
            // Falls back to the space world named by the celestial world's SpaceWorldID.
            spaceWorld = SpaceWorld.getSpaceWorldClient(celestialWorld.SpaceWorldID.toString());
        }
        if (spaceWorld == null) {
            Minecraft.m_91087_().m_91385_().m_83947_(false);
            return;
        }

        // Runs before CameraPos and the body lists are computed, so sorting and splitting use
        // positions just copied from the server side.
        SyncRenderData();

        // Clearing depth to 0 under a GEQUAL test lets the first fragment pass and later ones win
        // only with a depth at least as large; the transparent color clear wipes the vanilla sky.
        Minecraft.m_91087_().m_91385_().m_83947_(true);
        GL11.glClearColor(0f, 0f, 0f, 0f);
        GL11.glClearDepth(0);
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        GL11.glDepthFunc(GL11.GL_GEQUAL);

        Vec3 camera_pos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        // On a plain space world the Minecraft position converts directly and there is no surface
        // rotation; on a celestial world both come from the camera's place on the body,
        // interpolated by PartialTick.
        if (celestialWorld == null) {
            CameraPos.set(spaceWorld.convertMinecraftSpaceVectorToSpaceVector(camera_pos));
            SpaceRotate.identity();
        } else {
            CameraPos.set(celestialWorld.getSpacePosFromWorldPos(camera_pos, PartialTick));
            SpaceRotate.set(celestialWorld.getRotateFromWorldPos(camera_pos, PartialTick));
        }
        Vector2i ThisScreenSize = new Vector2i(Minecraft.m_91087_().m_91268_().m_85443_(), Minecraft.m_91087_().m_91268_().m_85444_());
        // Zero-sized windows are ignored, so the chains and targets are never resized to nothing.
        if (!ThisScreenSize.equals(ScreenSize) && ThisScreenSize.x != 0 && ThisScreenSize.y != 0) {
            ScreenSize = ThisScreenSize;
            SpaceShader.BufferSwitch.m_110025_(ScreenSize.x(), ScreenSize.y());
            SpaceShader.StarBloom.m_110025_(ScreenSize.x(), ScreenSize.y());
            SpaceShader.PlanetAtmosphere.m_110025_(ScreenSize.x(), ScreenSize.y());
            SpaceShader.BlackHoleGravitationalLens.m_110025_(ScreenSize.x(), ScreenSize.y());
            // Targets are made with a depth buffer and a transparent clear color, then resized
            // along with the chains.
            if (SpaceRenderTarget == null) {
                SpaceRenderTarget = new TextureTarget(ThisScreenSize.x(), ThisScreenSize.y(), true, Minecraft.f_91002_);
                SpaceRenderTarget.m_83931_(0f, 0f, 0f, 0f);
            }
            if (DeepSpaceRenderTarget == null) {
                DeepSpaceRenderTarget = new TextureTarget(ThisScreenSize.x(), ThisScreenSize.y(), true, Minecraft.f_91002_);
                DeepSpaceRenderTarget.m_83931_(0f, 0f, 0f, 0f);
            }
            SpaceRenderTarget.m_83941_(ScreenSize.x(), ScreenSize.y(), Minecraft.f_91002_);
            DeepSpaceRenderTarget.m_83941_(ScreenSize.x(), ScreenSize.y(), Minecraft.f_91002_);
        }
        if (celestialBodyDataUBO == null) {
            celestialBodyDataUBO = new CelestialBodyDataUBO(1);
        }
        if (meteoroidDataUBO == null) {
            meteoroidDataUBO = new MeteoroidDataUBO(2);
        }
        // Descending distance from the camera draws far bodies first: for bodies at 500 and 10
        // units, the one at 500 is rendered before the other.
        RenderCelestialBodyList = spaceWorld.getAllCelestialBody().stream()
                .sorted(Comparator.comparingDouble((CelestialBody body) -> body.getSmoothPos(PartialTick).distance(CameraPos)).reversed())
                .toList();
        SpaceRenderCelestialBodyList.clear();
        DeepSpaceRenderCelestialBodyList.clear();
        for (CelestialBody celestialBody : RenderCelestialBodyList) {
            // The split measures to the surface, not the centre: a body 5,000,000,000 away with
            // radius 1,000,000,000 gives 4,000,000,000, below the threshold, so it goes to the
            // near list; both lists keep the far-to-near order.
            double distance = celestialBody.getSmoothPos(PartialTick).distance(CameraPos) - celestialBody.getRadius();
            if (distance < 4294967296.0) {
                SpaceRenderCelestialBodyList.add(celestialBody);
            } else {
                DeepSpaceRenderCelestialBodyList.add(celestialBody);
            }
        }
        // Both buffers get the full sorted list, not the split ones, with the camera state and
        // compression values, before being bound to the named blocks of the shaders.
        celestialBodyDataUBO.UpDateCelestialBodyList(RenderCelestialBodyList, NearCompress, FarCompress, PartialTick, CameraPos, SpaceRotate);
        meteoroidDataUBO.UpDateCelestialBodyList(RenderCelestialBodyList, NearCompress, FarCompress, PartialTick, CameraPos, SpaceRotate);
        celestialBodyDataUBO.bindToShader(SpaceShader.PlanetRender.get().m_108943_(), "CelestialBodyData");
        celestialBodyDataUBO.bindToShader(SpaceShader.PlanetCloudRender.get().m_108943_(), "CelestialBodyData");
        celestialBodyDataUBO.bindToShader(SpaceShader.PlanetRingRender.get().m_108943_(), "CelestialBodyData");
        meteoroidDataUBO.bindToShader(SpaceShader.MeteoroidRender.get().m_108943_(), "MeteoroidData");

        // The skybox goes into the main target, which is still bound, before drawing switches to
        // the offscreen targets.
        RenderSkyBox(spaceWorld.SkyBoxTexture);

        // After clearing and binding the target, depth is cleared again to 0 so the GEQUAL test
        // set above holds for the bodies drawn next.
        SpaceRenderTarget.m_83954_(Minecraft.f_91002_);
        SpaceRenderTarget.m_83947_(false);
        GL11.glClearDepth(0);
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        for (CelestialBody celestialBody : SpaceRenderCelestialBodyList) {
            celestialBody.render(ModelViewMatrix, ProjectionMatrix, PartialTick, CameraPos, SpaceRotate, NearCompress, FarCompress);
        }

        // Same steps for the deep-space target and its list.
        DeepSpaceRenderTarget.m_83954_(Minecraft.f_91002_);
        DeepSpaceRenderTarget.m_83947_(false);
        GL11.glClearDepth(0);
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        for (CelestialBody celestialBody : DeepSpaceRenderCelestialBodyList) {
            celestialBody.render(ModelViewMatrix, ProjectionMatrix, PartialTick, CameraPos, SpaceRotate, NearCompress, FarCompress);
        }

        // The main target is bound before the composite and again after it, since the chain binds
        // its own targets while running.
        Minecraft.m_91087_().m_91385_().m_83947_(false);

        BufferSwitch(PartialTick);

        Minecraft.m_91087_().m_91385_().m_83947_(false);

        // Restores the less-or-equal depth test used by the rest of world rendering.
        GL11.glDepthFunc(GL11.GL_LEQUAL);
    }
    @Nullable
    private static VertexBuffer skyboxVertexBuffer = null;

    // 渲染天空盒
    private static void RenderSkyBox(ResourceLocation sky_box_textures) {
        // Blending, depth writes and depth testing are off so the cube fills the background
        // without occluding anything; only the mask and blending are turned back on at the end.
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glDepthMask(false);
        GL11.glDisable(GL11.GL_DEPTH_TEST);

        // 初始化立方体顶点缓冲
        if (skyboxVertexBuffer == null) {
            BuildSkyBoxModel();
        }

        // Multiplies a fixed orientation by the inverse of SpaceRotate, so the sky counter-rotates
        // as the surface turns.
        SpaceShader.SkyBoxRender.get().m_173356_("SkyBoxRotate").m_5679_(
                new Quaternionf(0.51458919700800094155147991122154, 0.85629183241266547580816888877935, 0.053894143178047356742341240229, 0)
                        .mul(new Quaternionf(SpaceRotate).invert())
                        .get(new Matrix4f())
        );
        // Config exposure is divided by 5 here, so a setting of 2.5 gives 0.5; the atmosphere pass
        // gets the undivided value.
        SpaceShader.SkyBoxRender.get().m_173356_("Exposure").m_5985_((float) (double) SpaceModClientConfig.Exposure.get() / 5);

        // 设置着色器资源
        RenderSystem.setShaderTexture(0, sky_box_textures);
        // Binds, draws with the rotation-only view matrix so the cube stays centred on the camera,
        // then unbinds.
        skyboxVertexBuffer.m_85921_();
        skyboxVertexBuffer.m_253207_(ModelViewMatrix, ProjectionMatrix, SpaceShader.SkyBoxRender.get());
        VertexBuffer.m_85931_();

        GL11.glDepthMask(true);
        GL11.glEnable(GL11.GL_BLEND);
    }

    // 构建天空盒立方体模型
    private static void BuildSkyBoxModel() {
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        // Quads with a position and a texture coordinate per vertex, matching the calls in the
        // loop.
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

        // Half edge length, so the cube spans -100 to 100 on each axis.
        float size = 100f;

        // 立方体8个顶点（U是水平，V是上下）
        float[][] corners = {
                {-size, -size, -size}, // 0: 左下后
                {size, -size, -size}, // 1: 右下后
                {size, size, -size}, // 2: 右上后
                {-size, size, -size}, // 3: 左上后
                {-size, -size, size}, // 4: 左下前
                {size, -size, size}, // 5: 右下前
                {size, size, size}, // 6: 右上前
                {-size, size, size}  // 7: 左上前
        };

        // 定义立方体的6个面
        int[][] faces = {
                {0, 1, 2, 3}, // 后面 (-Z)
                {5, 4, 7, 6}, // 前面 (+Z)
                {4, 0, 3, 7}, // 左面 (-X)
                {1, 5, 6, 2}, // 右面 (+X)
                {3, 2, 6, 7}, // 上面 (+Y)
                {4, 5, 1, 0}  // 下面 (-Y)
        };

        // The texture is a horizontal strip of six squares in face order: face i uses u from i/6
        // to (i+1)/6, so the left face (i = 2) spans about 0.333 to 0.5.
        for (int i = 0; i < 6; i++) {
            int[] face = faces[i];

            for (int j = 0; j < 4; j++) {
                float[] v = corners[face[j]];
                // Corners 0 and 3 of a face take the strip's left u and corners 1 and 2 its right;
                // the first two get v 1 and the last two v 0.
                float u = (j == 0 || j == 3) ? i / 6f : (i + 1) / 6f;
                float vPos = (j < 2) ? 1.0f : 0.0f;
                bufferBuilder.m_5483_(v[0], v[1], v[2]).m_7421_(u, vPos).m_5752_();
            }
        }
        // Uploaded once as a static buffer from the builder's finished data.
        skyboxVertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
        skyboxVertexBuffer.m_85921_();
        skyboxVertexBuffer.m_231221_(bufferBuilder.m_231175_());
        VertexBuffer.m_85931_();
    }

    private static void RenderEffectBehind() {
        // Skips unless the data buffer exists and a space or celestial world is set.
        if (celestialBodyDataUBO == null ||
                (spaceWorld == null && celestialWorld == null)) {
            return;
        }

        if (SpaceModClientConfig.BlackHole.get()) {
            // Uniforms go to the lens chain's first pass; each matrix is a copy, so inverting it
            // leaves the shared statics untouched.
            EffectInstance BlackHoleGravitationalLensEffect = SpaceShader.BlackHoleGravitationalLens.f_110009_.get(0).m_110074_();
            BlackHoleGravitationalLensEffect.m_108966_();
            BlackHoleGravitationalLensEffect.m_108952_("tProjMat").m_5679_(new Matrix4f(ProjectionMatrix));
            BlackHoleGravitationalLensEffect.m_108952_("tModelViewMat").m_5679_(new Matrix4f(ModelViewMatrix));
            BlackHoleGravitationalLensEffect.m_108952_("iProjMat").m_5679_(new Matrix4f(ProjectionMatrix).invert());
            BlackHoleGravitationalLensEffect.m_108952_("iModelViewMat").m_5679_(new Matrix4f(ModelViewMatrix).invert());
            // Field of view from the game renderer at this partial tick, converted from degrees to
            // radians.
            BlackHoleGravitationalLensEffect.m_108952_("fov").m_5985_((float) Math.toRadians(Minecraft.m_91087_().f_91063_.m_109141_(Minecraft.m_91087_().f_91063_.m_109153_(), PartialTick, true)));
            BlackHoleGravitationalLensEffect.m_108952_("c").m_5985_((float) (double) SpaceModClientConfig.BlackHoleLightSpeed.get());
            BlackHoleGravitationalLensEffect.m_108952_("G").m_5985_((float) (double) SpaceModClientConfig.BlackHoleGravitationalConstant.get());
            // The supplier yields the main target's depth texture when the effect binds its
            // samplers.
            BlackHoleGravitationalLensEffect.m_108954_("DepthSampler", () -> Minecraft.m_91087_().m_91385_().m_83980_());
            celestialBodyDataUBO.bindToShader(BlackHoleGravitationalLensEffect.m_108943_(), "CelestialBodyData");
        }

        // Blend on and depth test and writes off while the chain runs, then restored; the main
        // target is rebound last for the world rendering that follows.
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(false);

        if (SpaceModClientConfig.BlackHole.get())
            SpaceShader.BlackHoleGravitationalLens.m_110023_(PartialTick);

        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(true);
        GL11.glDisable(GL11.GL_BLEND);

        Minecraft.m_91087_().m_91385_().m_83947_(false);
    }

    private static void RenderEffectAfter() {
        if (celestialBodyDataUBO == null ||
                (spaceWorld == null && celestialWorld == null)) {
            return;
        }

        // Bloom samples both the main depth and the near-space depth from SpaceRenderTarget, with
        // scatter count from config.
        if (SpaceModClientConfig.StarBloom.get()) {
            EffectInstance StarBloomEffect = SpaceShader.StarBloom.f_110009_.get(0).m_110074_();
            StarBloomEffect.m_108966_();
            StarBloomEffect.m_108952_("tProjMat").m_5679_(new Matrix4f(ProjectionMatrix));
            StarBloomEffect.m_108952_("tModelViewMat").m_5679_(new Matrix4f(ModelViewMatrix));
            StarBloomEffect.m_108952_("iProjMat").m_5679_(new Matrix4f(ProjectionMatrix).invert());
            StarBloomEffect.m_108952_("iModelViewMat").m_5679_(new Matrix4f(ModelViewMatrix).invert());
            StarBloomEffect.m_108952_("ScatterCount").m_142617_(SpaceModClientConfig.StarScatterCount.get());
            StarBloomEffect.m_108952_("useMinecraftDepth").m_142617_(1);
            StarBloomEffect.m_108954_("DepthSampler", () -> Minecraft.m_91087_().m_91385_().m_83980_());
            StarBloomEffect.m_108954_("SpaceDepthSampler", () -> SpaceRenderTarget.m_83980_());
            celestialBodyDataUBO.bindToShader(StarBloomEffect.m_108943_(), "CelestialBodyData");
        }

        // The atmosphere's first pass gets only inverse matrices, plus the undivided exposure and
        // the step count from config.
        if (SpaceModClientConfig.PlanetAtmosphere.get()) {
            EffectInstance PlanetAtmosphereEffect = SpaceShader.PlanetAtmosphere.f_110009_.get(0).m_110074_();
            PlanetAtmosphereEffect.m_108966_();
            PlanetAtmosphereEffect.m_108952_("iProjMat").m_5679_(new Matrix4f(ProjectionMatrix).invert());
            PlanetAtmosphereEffect.m_108952_("iModelViewMat").m_5679_(new Matrix4f(ModelViewMatrix).invert());
            PlanetAtmosphereEffect.m_108952_("Exposure").m_5985_((float) (double) SpaceModClientConfig.Exposure.get());
            PlanetAtmosphereEffect.m_108952_("StepCount").m_142617_(SpaceModClientConfig.PlanetAtmosphereStepCount.get());
            PlanetAtmosphereEffect.m_108952_("useMinecraftDepth").m_142617_(1);
            PlanetAtmosphereEffect.m_108954_("DepthSampler", () -> Minecraft.m_91087_().m_91385_().m_83980_());
            PlanetAtmosphereEffect.m_108954_("SpaceDepthSampler", () -> SpaceRenderTarget.m_83980_());
            celestialBodyDataUBO.bindToShader(PlanetAtmosphereEffect.m_108943_(), "CelestialBodyData");

            // The third pass of the same chain receives the main target's color as
            // MainScreenSampler.
            EffectInstance SmoothAtmosphereEffect = SpaceShader.PlanetAtmosphere.f_110009_.get(2).m_110074_();
            SmoothAtmosphereEffect.m_108966_();
            SmoothAtmosphereEffect.m_108954_("MainScreenSampler", () -> Minecraft.m_91087_().m_91385_().m_83975_());
        }

        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(false);

        // Bloom runs before atmosphere, each only when enabled in config.
        if (SpaceModClientConfig.StarBloom.get())
            SpaceShader.StarBloom.m_110023_(PartialTick);
        if (SpaceModClientConfig.PlanetAtmosphere.get())
            SpaceShader.PlanetAtmosphere.m_110023_(PartialTick);

        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(true);
        GL11.glDisable(GL11.GL_BLEND);

        Minecraft.m_91087_().m_91385_().m_83947_(false);
    }

    /**
     * The parameter carries the same value as the static PartialTick it shadows.
     */
    private static void BufferSwitch(float PartialTick) {
        // The chain's first pass reads color and depth from both offscreen targets.
        EffectInstance BufferSwitchEffect = SpaceShader.BufferSwitch.f_110009_.get(0).m_110074_();
        BufferSwitchEffect.m_108966_();
        BufferSwitchEffect.m_108954_("SpaceSampler", () -> SpaceRenderTarget.m_83975_());
        BufferSwitchEffect.m_108954_("DeepSpaceSampler", () -> DeepSpaceRenderTarget.m_83975_());
        BufferSwitchEffect.m_108954_("SpaceDepthSampler", () -> SpaceRenderTarget.m_83980_());
        BufferSwitchEffect.m_108954_("DeepSpaceDepthSampler", () -> DeepSpaceRenderTarget.m_83980_());
        GL11.glDepthMask(true);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        // With writes on and an ALWAYS test, whatever depth the pass outputs replaces the main
        // target's value regardless of what was stored.
        GL11.glDepthFunc(GL11.GL_ALWAYS);

        GL11.glEnable(GL11.GL_BLEND);
        SpaceShader.BufferSwitch.m_110023_(PartialTick);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(true);
        GL11.glDisable(GL11.GL_BLEND);
    }

    /**
     * Looks up both the server-side and client-side copies of the current world by WorldID and
     * returns quietly if either is missing.
     */
    private static void SyncRenderData() {
        SpaceWorld spaceWorldServer = SpaceWorld.getSpaceWorldServer(spaceWorld.WorldID.toString());
        SpaceWorld spaceWorldClient = SpaceWorld.getSpaceWorldClient(spaceWorld.WorldID.toString());
        if (spaceWorldServer == null || spaceWorldClient == null) return;

        for (CelestialBody celestialBodyServer : spaceWorldServer.getAllCelestialBody()) {
            // Bodies are matched by name; a server body with no client counterpart is skipped, and
            // client bodies absent on the server keep their old state.
            CelestialBody celestialBodyClient = spaceWorldClient.getCelestialBody(celestialBodyServer.getName());
            if (celestialBodyClient == null) continue;

            // Only position and rotation are copied.
            celestialBodyClient.moveTo(celestialBodyServer.getPos());
            celestialBodyClient.rotateTo(celestialBodyServer.getRotate());
        }
    }
}
