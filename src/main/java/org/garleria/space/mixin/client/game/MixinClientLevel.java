/*
 * Adds a per-level set of dynamic structures to the client level and replaces the time of day used
 * for sky darkening. The new time comes from the highest star in the level's space world, as seen
 * from the render camera. Structures are added, removed and cleared one at a time, and the
 * accessor hands them out as a list.
 */
package org.garleria.space.mixin.client.game;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;

import org.garleria.space.client.render.SpaceRenderMainline;
import org.garleria.space.config.SpaceModClientConfig;
import org.garleria.space.util.accessor.DynamicStructureLevelAccessor;
import org.garleria.space.util.classes.CelestialWorld;
import org.garleria.space.util.classes.SpaceWorld;
import org.garleria.space.util.classes.celestial_body.Star;
import org.garleria.space.util.helper.DynamicStructure;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ClientLevel.class)
public class MixinClientLevel implements DynamicStructureLevelAccessor {
    /**
     * A HashSet, so adding the same structure twice keeps one entry; equality is whatever
     * DynamicStructure defines.
     */
    @Unique
    private final Set<DynamicStructure> space$DynamicStructureList = new HashSet<>();

    @Override
    public void space$addNewDynamicStructure(DynamicStructure dynamicStructure) {
        this.space$DynamicStructureList.add(dynamicStructure);
    }

    @Override
    public void space$removeDynamicStructure(DynamicStructure dynamicStructure) {
        this.space$DynamicStructureList.remove(dynamicStructure);
    }

    @Override
    public void space$clearDynamicStructure() {
        this.space$DynamicStructureList.clear();
    }

    @Override
    public List<DynamicStructure> space$getAllDynamicStructure() {
        // The list is a new snapshot taken from the set, so its order is not fixed and later
        // changes to the set do not show in it.
        return this.space$DynamicStructureList.stream().toList();
    }

    @Redirect(
            method = "getSkyDarken(F)F",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/multiplayer/ClientLevel;getTimeOfDay(F)F"
            )
    )
    private float setTime(ClientLevel instance, float v) {
        CelestialWorld celestialWorld = CelestialWorld.getCelestialWorldClient(instance);
        // Levels without a celestial world keep the vanilla time of day.
        if (celestialWorld == null)
            return instance.m_46942_(v);

        // With skybox replacement turned off in the client config, the vanilla time is kept even
        // in celestial worlds.
        if(!SpaceModClientConfig.SkyboxReplacement.get())
            return instance.m_46942_(v);

        SpaceWorld spaceWorld = SpaceWorld.getSpaceWorldClient(celestialWorld.SpaceWorldID.toString());
        // If no space world is found for the ID, 0 is returned, the same value as a star directly
        // overhead.
        if (spaceWorld == null)
            return 0f;

        // Starts at -1, the lowest possible dot product, so with no stars the result is (1 + 1) / 4
        // = 0.5, midnight.
        double angle = -1;
        // For each star, the vector from the camera to the star is rotated into space orientation
        // and normalized, and its dot with up is the sine of its elevation. The highest star wins:
        // with stars at -0.2 and 0.5, angle becomes 0.5.
        for(Star star: spaceWorld.getAllCelestialBody().stream().filter(e->e instanceof Star).map(e->(Star)e).toList())
            angle = Math.max(angle, star.getPos().sub(SpaceRenderMainline.CameraPos).rotate(SpaceRenderMainline.SpaceRotate).normalize().dot(0, 1, 0));
        double time = angle * 6000;
        // Maps elevation into a time-like value: 1 (overhead) gives 0, noon, 0 (horizon) gives
        // 0.25, -1 gives 0.5.
        return (float) (1-angle)/4f;
    }
}
