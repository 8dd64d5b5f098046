// Stand-in for Minecraft's GameRenderer: each frame sets up the camera and the projection, then draws the level's
// stages (the mod draws in them through RenderLevelStageEvent) and the players' models; the field of view eases
// towards the player's modifier each tick.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GameRenderer {
    final Minecraft f_109059_;
    private final Camera f_109054_ = new Camera();
    private final LightTexture f_109074_ = new LightTexture();
    private final Map<String, ShaderInstance> shaders = new HashMap<>();
    private float f_109066_ = 1, f_109067_ = 1;
    private float f_109077_ = 1, f_109078_, f_109079_;
    private int f_109065_;
    private float f_109062_ = 160;
    private boolean f_109070_ = true;
    public PlayerRenderer playerRenderer;

    public GameRenderer(Minecraft minecraft) {
        this.f_109059_ = minecraft;
    }

    public Camera m_109153_() { return f_109054_; }
    public LightTexture m_109154_() { return f_109074_; }

    public ShaderInstance m_172734_(String name) {
        return shaders.computeIfAbsent(name, ShaderInstance::new);
    }

    public void tick() {
        f_109065_++;
        tickFov();
    }

    private void tickFov() {
        float target = f_109059_.m_91288_() instanceof AbstractClientPlayer player ? player.m_108565_() : 1;
        f_109067_ = f_109066_;
        f_109066_ += (target - f_109066_) * 0.5F;
        f_109066_ = Math.max(0.1F, Math.min(1.5F, f_109066_));
    }

    public double getFov(Camera camera, float partialTicks, boolean useFovSetting) {
        double fov = 70.0;
        if (useFovSetting) fov = f_109059_.f_91066_.fov;
        // The eased modifier applies even without the setting, unlike Minecraft, which scales only
        // the setting and then adjusts for death, fluids and Forge's event.
        fov *= Mth.lerp(partialTicks, f_109067_, f_109066_);
        return fov;
    }

    public double m_109141_(Camera camera, float partialTicks, boolean useFovSetting) { return getFov(camera, partialTicks, useFovSetting); }

    /**
     * Fixed at 160 times 4 here, unlike Minecraft, which derives it each frame from the effective
     * render distance.
     */
    public float getDepthFar() { return f_109062_ * 4; }
    public float m_172790_() { return getDepthFar(); }

    public Matrix4f m_253088_(double fov) {
        return new Matrix4f().setPerspective((float) Math.toRadians(fov), (float) f_109059_.m_91268_().m_85441_() / f_109059_.m_91268_().m_85442_(), 0.05F, getDepthFar());
    }

    public void resetProjectionMatrix(Matrix4f projection) { RenderSystem.setProjectionMatrix(projection); }
    public void m_252879_(Matrix4f projection) { resetProjectionMatrix(projection); }

    public void m_109087_(float partialTicks) {
    }

    protected void m_109117_(PoseStack poseStack, float partialTicks) {
    }

    protected void m_109138_(PoseStack poseStack, float partialTicks) {
    }

    protected boolean m_109158_() { return true; }

    protected void m_109120_(PoseStack poseStack, Camera camera, float partialTicks) {
    }

    public void renderLevel(float partialTicks, long finishNanos, PoseStack poseStack) {
        if (f_109059_.m_91288_() == null) f_109059_.m_91118_(f_109059_.f_91074_);
        f_109059_.f_91060_.compileSections(f_109059_.f_91073_);
        Camera camera = f_109054_;
        camera.setup(f_109059_.m_91288_(), partialTicks);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, camera.m_90590_(), camera.m_90589_(), 0);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.setAnglesInternal(angles.getYaw(), angles.getPitch());
        RenderSystem.record(String.format("camera in %s at %.2f, %.2f, %.2f: yaw %.2f, pitch %.2f, roll %.2f",
                f_109059_.f_91073_.m_46472_().m_135782_(), camera.m_90583_().f_82479_, camera.m_90583_().f_82480_, camera.m_90583_().f_82481_,
                angles.getYaw(), angles.getPitch(), angles.getRoll()));
        double fov = getFov(camera, partialTicks, true);
        float zoomScale = f_109077_;
        // How strongly nausea warps the view.
        float spin = f_109059_.f_91074_ != null && f_109059_.f_91074_.m_21023_(MobEffects.f_19604_) ? zoomScale : 0;
        // Spin never reaches the projection, unlike Minecraft, which rotates and stretches the
        // view by it while nausea lasts.
        Matrix4f projection = m_253088_(fov);
        resetProjectionMatrix(projection);
        poseStack.m_252781_(Axis.m_253057_(new Vector3f(0, 0, 1)).m_252977_(angles.getRoll()));
        poseStack.m_252781_(Axis.m_253057_(new Vector3f(1, 0, 0)).m_252977_(angles.getPitch()));
        poseStack.m_252781_(Axis.m_253057_(new Vector3f(0, 1, 0)).m_252977_(angles.getYaw() + 180));
        Frustum frustum = new Frustum(poseStack.m_85850_().m_252922_(), projection);
        frustum.m_113002_(camera.m_90583_().f_82479_, camera.m_90583_().f_82480_, camera.m_90583_().f_82481_);
        frustum.offsetToFullyIncludeCameraCube(8);
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, poseStack, projection, partialTicks));
        if (f_109059_.f_91073_ != null && playerRenderer != null) {
            for (Player player : f_109059_.f_91073_.m_6907_()) {
                // Players are drawn at the origin with full light, unlike Minecraft, which places
                // entities relative to the camera with the level's light.
                if (player instanceof AbstractClientPlayer clientPlayer) playerRenderer.render(clientPlayer, 0, partialTicks, new PoseStack(), type -> null, 0xF000F0);
            }
        }
        f_109059_.f_91060_.renderBlockEntities(f_109059_.f_91073_, camera.m_90583_(), partialTicks, poseStack);
        // Only three stages are posted here; Forge also posts stages for solid and cutout blocks,
        // entities, weather and the level's end.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, poseStack, projection, partialTicks));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poseStack, projection, partialTicks));
    }
}
