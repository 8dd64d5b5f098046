/*
 * On the client, after each screen render, it checks two things: that the screen is the creative
 * inventory, and that the static tab field CreativeModeInventoryScreen.f_98507_ holds a
 * CustomCreativeModeTab. Only then does it let that tab draw its own entries on top, using the
 * event's graphics and partial tick.
 */
package org.garleria.space.item;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.garleria.space.util.helper.CustomCreativeModeTab;

@Mod.EventBusSubscriber(modid = "space", value = Dist.CLIENT)
public class SpaceModCreativeTabRender {

    @SubscribeEvent
    public static void onRender(ScreenEvent.Render.Post event) {
        if (event.getScreen()instanceof CreativeModeInventoryScreen creativeModeInventoryScreen
                &&CreativeModeInventoryScreen.f_98507_ instanceof CustomCreativeModeTab customTab) {
            customTab.renderEntries(event.getGuiGraphics(), creativeModeInventoryScreen, event.getPartialTick());
        }
    }
}
