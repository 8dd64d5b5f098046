// Stand-in for Minecraft's LivingEntityRenderer: poses a living entity's model each frame and keeps the pose in the
// frame's record.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model) {
        this.model = model;
    }

    @Override
    public M m_7200_() { return model; }

    public boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }
    public List<RenderLayer<T, M>> layers() { return layers; }

    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        poseStack.m_85836_();
        float bob = entity.f_19797_ + partialTick;
        setupRotations(entity, poseStack, bob, entity.f_20884_, partialTick);
        // Limb swing and its amount are always zero here, where Minecraft derives them from the
        // entity's movement; no model is drawn, and only its pose is recorded.
        model.setupAnim(entity, 0, 0, bob, entity.m_6080_() - entity.f_20884_, entity.m_146909_());
        Quaternionf rotation = poseStack.m_85850_().m_252922_().getNormalizedRotation(new Quaternionf());
        RenderSystem.record(String.format("model of %s: rotation %s, head yaw %.2f, head pitch %.2f", entity.m_6302_(),
                rotation.toString(new java.text.DecimalFormat("0.000")), model.headYaw, model.headPitch));
        for (RenderLayer<T, M> layer : layers) {
            RenderSystem.record("layer " + layer.getClass().getSimpleName() + " of " + entity.m_6302_());
            layer.m_6494_(poseStack, buffers, light, entity, 0, 0, partialTick, bob, model.headYaw, model.headPitch);
        }
        poseStack.m_85849_();
    }

    protected void setupRotations(T entity, PoseStack poseStack, float bob, float yaw, float partialTick) {
        poseStack.m_252781_(Axis.m_253057_(new Vector3f(0, 1, 0)).m_252977_(180 - yaw));
    }
}
