package org.garleria.space.mixin.client.renderer;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import org.garleria.space.util.classes.CelestialWorld;
import org.garleria.space.util.classes.SpaceWorld;
import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a SpaceXYZ line to the F3 debug text.
 */
@Mixin(DebugScreenOverlay.class)
public class MixinDebugScreenOverlay {
    @Inject(method = "getGameInformation", at = @At("RETURN"), cancellable = true)
    private void AddSpacePos(CallbackInfoReturnable<List<String>> cir){
        final ClientLevel level = Minecraft.m_91087_().f_91073_;
        // No level or no camera entity means there is nothing to convert, and reduced debug info
        // shows no positions, so the list is left unchanged.
        if (level == null || Minecraft.m_91087_().m_91299_()) return;
        Vector3d pos = new Vector3d();
        CelestialWorld celestialWorld = CelestialWorld.getCelestialWorldClient(level);
        SpaceWorld spaceWorld = SpaceWorld.getSpaceWorldClient(level);
        Entity entity = Minecraft.m_91087_().m_91288_();
        if (entity == null) return;
        // A celestial world takes priority over a space world; if the level is neither, the line
        // shows 0 / 0 / 0.
        if(celestialWorld!=null) {
            pos = celestialWorld.getSpacePosFromWorldPos(entity.m_20182_(), 1);
        }else if(spaceWorld!=null){
            pos = spaceWorld.convertMinecraftSpaceVectorToSpaceVector(entity.m_20182_());
        }
        List<String> list = cir.getReturnValue();
        // Inserted at index 11; the full list holds more lines than that.
        list.add(11, String.format(Locale.ROOT, "SpaceXYZ: %.3f / %.5f / %.3f", pos.x(), pos.y(), pos.z()));
        cir.setReturnValue(list);
    }
}
