// Stand-in for Forge's IForgeLivingEntity.
package net.minecraftforge.common.extensions;

import net.minecraft.world.entity.LivingEntity;

public interface IForgeLivingEntity extends IForgeEntity {
    default LivingEntity self() {
        return (LivingEntity) this;
    }
}
