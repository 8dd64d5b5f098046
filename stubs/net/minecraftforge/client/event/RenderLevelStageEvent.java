// Stand-in for Forge's RenderLevelStageEvent: posted at each stage of drawing the level.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraftforge.eventbus.api.Event;

import org.joml.Matrix4f;

/**
 * Three stages only, as enum constants; Forge's Stage is a class and has more stages.
 */
public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final Matrix4f projectionMatrix;
    private final float partialTick;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Matrix4f projectionMatrix, float partialTick) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.projectionMatrix = projectionMatrix;
        this.partialTick = partialTick;
    }

    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return poseStack; }
    public Matrix4f getProjectionMatrix() { return projectionMatrix; }
    public float getPartialTick() { return partialTick; }

    public enum Stage {
        AFTER_SKY, AFTER_TRANSLUCENT_BLOCKS, AFTER_PARTICLES
    }
}
