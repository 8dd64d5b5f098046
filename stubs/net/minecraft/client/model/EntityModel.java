// Stand-in for Minecraft's EntityModel: the model of an entity, posed for each frame.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    public float headYaw, headPitch;

    /**
     * Abstract in Minecraft.
     */
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
        this.headYaw = headYaw;
        this.headPitch = headPitch;
    }
}
