/*
 * Registers extra model locations in the space namespace on the client mod bus, so these models
 * are loaded and baked even though no block state refers to them directly. Every path is relative
 * to the namespace's models folder, so each one must match a JSON model file. Adding a model part
 * means adding a line here, and renaming a file means changing its path here too.
 */
package org.garleria.space.util.manger;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 所有需要的模型全都要写在这里
 */
@Mod.EventBusSubscriber(modid = "space", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SpaceModModelManger {
    /**
     * Each call registers one model location. The comment headers group the calls by machine, but
     * only the path strings matter.
     */
    @SubscribeEvent
    public static void onRegisterAdditional(ModelEvent.RegisterAdditional event) {
        /*Optical Telescope*/
        event.register(new ResourceLocation("space", "block/machine/optical_telescope/shelf"));
        // The telescope uses three separate part models: shelf, support and main, all under
        // block/machine/optical_telescope.
        event.register(new ResourceLocation("space", "block/machine/optical_telescope/support"));
        event.register(new ResourceLocation("space", "block/machine/optical_telescope/main"));

        /*ModularBlock*/
        event.register(new ResourceLocation("space", "block/machine/modular_block/face/none"));
        // One model per modular block face type, from none to laser_emitter. A new face type needs
        // its model listed here as well.
        event.register(new ResourceLocation("space", "block/machine/modular_block/face/normal"));
        event.register(new ResourceLocation("space", "block/machine/modular_block/face/stepper_motor"));
        event.register(new ResourceLocation("space", "block/machine/modular_block/face/power_input"));
        event.register(new ResourceLocation("space", "block/machine/modular_block/face/power_output"));
        event.register(new ResourceLocation("space", "block/machine/modular_block/face/laser_emitter"));

        /*Cable*/
        event.register(new ResourceLocation("space", "block/machine/cable/energy/core"));
        // Each cable kind uses one core model plus six connection models, one per direction.
        // Energy, fluid and data repeat the same seven names, so another kind would follow that
        // pattern.
        event.register(new ResourceLocation("space", "block/machine/cable/energy/connect_up"));
        event.register(new ResourceLocation("space", "block/machine/cable/energy/connect_down"));
        event.register(new ResourceLocation("space", "block/machine/cable/energy/connect_north"));
        event.register(new ResourceLocation("space", "block/machine/cable/energy/connect_south"));
        event.register(new ResourceLocation("space", "block/machine/cable/energy/connect_east"));
        event.register(new ResourceLocation("space", "block/machine/cable/energy/connect_west"));
        // The fluid cable set has the same layout as the energy set: core plus up, down, north,
        // south, east and west.
        event.register(new ResourceLocation("space", "block/machine/cable/fluid/core"));
        event.register(new ResourceLocation("space", "block/machine/cable/fluid/connect_up"));
        event.register(new ResourceLocation("space", "block/machine/cable/fluid/connect_down"));
        event.register(new ResourceLocation("space", "block/machine/cable/fluid/connect_north"));
        event.register(new ResourceLocation("space", "block/machine/cable/fluid/connect_south"));
        event.register(new ResourceLocation("space", "block/machine/cable/fluid/connect_east"));
        event.register(new ResourceLocation("space", "block/machine/cable/fluid/connect_west"));
        // The data cable set uses the same seven-model layout under block/machine/cable/data.
        event.register(new ResourceLocation("space", "block/machine/cable/data/core"));
        event.register(new ResourceLocation("space", "block/machine/cable/data/connect_up"));
        event.register(new ResourceLocation("space", "block/machine/cable/data/connect_down"));
        event.register(new ResourceLocation("space", "block/machine/cable/data/connect_north"));
        event.register(new ResourceLocation("space", "block/machine/cable/data/connect_south"));
        event.register(new ResourceLocation("space", "block/machine/cable/data/connect_east"));
        event.register(new ResourceLocation("space", "block/machine/cable/data/connect_west"));

        /*Basic Screen*/
        event.register(new ResourceLocation("space", "block/machine/screen/up_right"));
        // The screen pieces are four corners and four edges, eight models in all. No centre piece
        // is registered in this list.
        event.register(new ResourceLocation("space", "block/machine/screen/up_left"));
        event.register(new ResourceLocation("space", "block/machine/screen/up"));
        event.register(new ResourceLocation("space", "block/machine/screen/right"));
        event.register(new ResourceLocation("space", "block/machine/screen/left"));
        event.register(new ResourceLocation("space", "block/machine/screen/down_right"));
        event.register(new ResourceLocation("space", "block/machine/screen/down_left"));
        event.register(new ResourceLocation("space", "block/machine/screen/down"));

        /*Spacesuit*/
        event.register(new ResourceLocation("space", "armor/spacesuit/head/head"));
    }
}
