/*
 * On the client, after models are baked, replaces the baked models for the cable block and for the
 * screen block's three axis states with custom baked model classes. All other models are left
 * untouched.
 */
package org.garleria.space.block;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.garleria.space.block.block_render.machine.CableBlockBakedModel;
import org.garleria.space.block.block_render.machine.ScreenBlockBakedModel;

@Mod.EventBusSubscriber(
        modid = "space",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT
)
public class SpaceModBlocksRenderer {
    @SubscribeEvent
    public static void onModelBake(ModelEvent.ModifyBakingResult event) {
        // An empty variant string is the key for a block state with no properties, so this key
        // exists only if the cable block has none.
        ModelResourceLocation cable = new ModelResourceLocation("space" , "cable" , "");
        // The containsKey check skips a key that was never baked instead of adding a map entry
        // that no block state looks up.
        if (event.getModels().containsKey(cable)) {
            event.getModels().put(cable , new CableBlockBakedModel());
        }
        // Each axis value gets its own ScreenBlockBakedModel instance. These keys match only while
        // axis is the screen's only property, because a variant string lists every property of the
        // state.
        ModelResourceLocation screen_x = new ModelResourceLocation("space" , "screen" , "axis=x");
        if (event.getModels().containsKey(screen_x)) {
            event.getModels().put(screen_x , new ScreenBlockBakedModel());
        }
        ModelResourceLocation screen_y = new ModelResourceLocation("space" , "screen" , "axis=y");
        if (event.getModels().containsKey(screen_y)) {
            event.getModels().put(screen_y , new ScreenBlockBakedModel());
        }
        ModelResourceLocation screen_z = new ModelResourceLocation("space" , "screen" , "axis=z");
        if (event.getModels().containsKey(screen_z)) {
            event.getModels().put(screen_z , new ScreenBlockBakedModel());
        }
    }
}
