/*
 * Applies an empty mixin to the IForgeEntity interface, adding no members or injections.
 */
package org.garleria.space.mixin.common.game.entity.free_rotation;

import net.minecraftforge.common.extensions.IForgeEntity;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(IForgeEntity.class)
public interface MixinEmptyForgeEntity {
}
