// Stand-in for Minecraft's creative inventory screen: the selected tab, its items and the scroll offset.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen {
    public static CreativeModeTab f_98507_;
    public float f_98508_;
    private final ItemPickerMenu menu = new ItemPickerMenu();

    public int getGuiLeft() { return 0; }
    public int getGuiTop() { return 0; }
    public ItemPickerMenu m_6262_() { return menu; }

    public static class ItemPickerMenu {
        public final List<ItemStack> f_98639_ = new ArrayList<>();
    }
}
