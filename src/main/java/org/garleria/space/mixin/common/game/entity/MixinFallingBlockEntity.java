/*
 * Replaces the value produced by the first Vec3.add call in the falling block's tick with one
 * rebuilt from m_20184_(). Inside a space world it is left unchanged; in a celestial world it is
 * lowered by a term derived from that world's G; anywhere else it is lowered by 0.04.
 */
package org.garleria.space.mixin.common.game.entity;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.garleria.space.util.classes.CelestialWorld;
import org.garleria.space.util.classes.SpaceWorld;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(FallingBlockEntity.class)
public abstract class MixinFallingBlockEntity {

    @ModifyExpressionValue(
            method = "tick",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/phys/Vec3;add(DDD)Lnet/minecraft/world/phys/Vec3;",
                    ordinal = 0
            )
    )
    private Vec3 modifyGravityAddition(Vec3 originalResult) {
        FallingBlockEntity self = (FallingBlockEntity) (Object) this;
        Level level = self.m_9236_();
        // The space world check comes first, so a level that resolves as a space world never
        // reaches the celestial lookup and gets no downward term.
        if (SpaceWorld.getSpaceWorldServer(level) != null) {
            return self.m_20184_();
        }
        CelestialWorld celestialWorld = CelestialWorld.getCelestialWorldServer(level);
        double gravity;
        if (celestialWorld != null) {
            // Dividing by 245 means a G of 9.8 yields 9.8 / 245 = 0.04, the same step as the
            // fallback below.
            gravity = celestialWorld.G / 245.0;
        } else {
            gravity = 0.04;
        }
        return self.m_20184_().m_82520_(0, -gravity, 0);

    }
}
