// Stand-in for Minecraft's HumanoidModel: the model of a player-shaped entity, from its baked layer; its head turns
// with the entity's head.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_ = new ModelPart(), f_102810_ = new ModelPart();

    /**
     * Ignores root here; Minecraft's HumanoidModel takes its parts from it.
     */
    public HumanoidModel(ModelPart root) {
    }

    public static MeshDefinition m_170681_(CubeDeformation deformation, float yOffset) {
        return new MeshDefinition(deformation, yOffset);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, headYaw, headPitch);
        f_102808_.yRot = (float) Math.toRadians(headYaw);
        f_102808_.xRot = (float) Math.toRadians(headPitch);
    }
}
