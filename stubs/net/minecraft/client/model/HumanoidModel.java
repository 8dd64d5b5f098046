// Stand-in for Minecraft's HumanoidModel: the model of a player-shaped entity, from its baked layer.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart root;

    public HumanoidModel(ModelPart root) {
        this.root = root;
    }

    public static MeshDefinition m_170681_(CubeDeformation deformation, float yOffset) {
        return new MeshDefinition(deformation, yOffset);
    }
}
