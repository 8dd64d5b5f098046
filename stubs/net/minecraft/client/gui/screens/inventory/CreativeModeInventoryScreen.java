// Stand-in for Minecraft's creative inventory screen: the selected tab's items in rows of nine, five rows shown from
// the row nearest the scroll offset (0 to 1) across the rows beyond the first five.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends Screen {
    public static CreativeModeTab f_98507_;
    public float f_98508_;
    private final ItemPickerMenu menu = new ItemPickerMenu();

    public CreativeModeInventoryScreen(CreativeModeTab tab) {
        super(tab.m_40786_());
        f_98507_ = tab;
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(true));
        menu.f_98639_.addAll(tab.m_261235_());
    }

    public int getGuiLeft() { return (f_96543_ - 195) / 2; }
    public int getGuiTop() { return (f_96544_ - 136) / 2; }
    public ItemPickerMenu m_6262_() { return menu; }

    /**
     * Only the title and the item icons are drawn here, with no background, tabs or scroll bar as
     * in the game.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280614_(null, title, getGuiLeft() + 8, getGuiTop() + 6, 0x404040, false);
        int firstRow = Math.max(0, (int) (f_98508_ * ((menu.f_98639_.size() + 8) / 9 - 5) + 0.5));
        for (int slot = firstRow * 9; slot < Math.min(menu.f_98639_.size(), (firstRow + 5) * 9); slot++) {
            ItemStack stack = menu.f_98639_.get(slot);
            if (!stack.m_41619_()) graphics.m_280480_(stack, getGuiLeft() + 9 + slot % 9 * 18, getGuiTop() + 18 + (slot / 9 - firstRow) * 18);
        }
    }

    public static class ItemPickerMenu {
        public final List<ItemStack> f_98639_ = new ArrayList<>();
    }
}
