/*
 * Builds a creative inventory tab whose contents come from an ordered list of ITabEntry objects
 * rather than a display generator, and draws extra graphics over the slots of entries that ask for
 * it. The Builder collects the entries and installs a factory that creates this tab. m_269498_
 * then walks the entries, letting each append stacks to one flat slot list and report into
 * renderedEntries the start index of any block it draws itself. renderEntries, run on the client
 * with the creative screen, turns those indices back into pixel positions and calls each entry's
 * render. SpaceGuiTexture supplies the texture region drawn as a blank row behind subheadings.
 */
package org.garleria.space.util.helper;

import com.google.common.collect.ImmutableList;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class CustomCreativeModeTab extends CreativeModeTab {
    /**
     * Entries in the order they fill the slot grid, fixed once the tab is constructed.
     */
    public final ImmutableList<ITabEntry> entries;
    /**
     * Maps the slot index where each specially rendered entry starts to that entry. It is refilled
     * on every m_269498_ call and read by renderEntries, so it stays empty until the contents are
     * first built.
     */
    public final Map<Integer, ITabEntry> renderedEntries;

    protected CustomCreativeModeTab(Builder builder) {
        super(builder);
        // Copied so that entries added to the builder after the tab is created do not change it.
        entries = ImmutableList.copyOf(builder.entries);
        renderedEntries = new HashMap<>();
    }

    /**
     * Draws each specially rendered entry at its slot position, measured from the screen's
     * top-left corner and shifted by the scroll offset.
     */
    @OnlyIn(Dist.CLIENT)
    public void renderEntries(GuiGraphics guiGraphics,
                              CreativeModeInventoryScreen screen,
                              float partialTick) {
        int x = screen.getGuiLeft();
        int y = screen.getGuiTop();
        // Scroll offset in pixels: the screen's first shown row, the scroll times the rows beyond
        // the five shown, rounded to the nearest row. Example: scroll 0.5 with 90 stacks gives 10
        // rows, 10 - 5 = 5, 0.5 * 5 + 0.5 = 3 rows, -3 * 18 = -54.
        int scrollOff = -Math.max((int) (screen.f_98508_ * (((screen.m_6262_()).f_98639_.size() + 8) / 9 - 5) + 0.5), 0) * 18 ;
        for(Map.Entry<Integer,ITabEntry> entry : renderedEntries.entrySet()) {
            ITabEntry itabentry = entry.getValue();
            if (itabentry.hasSpecialRendering()) {
                int startIndex = entry.getKey();
                int entry_x = x + 9;
                // startIndex * 2 equals the row's pixel offset of 18 per row only when startIndex
                // is a multiple of 9, which newLine padding gives subheadings: index 18 is row 2,
                // 36 pixels down.
                int entry_y = y + 18 + startIndex * 2 + scrollOff;
                // Skips entries scrolled above the slot area, which starts 17 pixels below the
                // top.
                if (entry_y < y + 17) {
                    continue;
                }
                // Skips entries at or past the bottom edge, 90 pixels (five rows of 18) under the
                // slot area's top.
                if (entry_y >= y + 17 + 90) {
                    continue;
                }
                itabentry.render(guiGraphics, entry_x, entry_y, partialTick);
            }
        }
    }

    /**
     * Rebuilds the slot list and the search set from scratch on each call, in entry order. It then
     * stores the list in f_243839_ before calling m_257466_.
     */
    public void m_269498_(CreativeModeTab.ItemDisplayParameters parameters) {
        List<ItemStack> list = new ArrayList<>(entries.size());
        this.f_243841_ = new HashSet<>(entries.size());
        renderedEntries.clear();
        for (ITabEntry entry : entries) {
            // The callback records the start index of each specially rendered entry; the indices
            // of an earlier build are dropped above.
            entry.addItems(list, parameters,(v) -> renderedEntries.put(v, entry));
            // Asked separately from addItems, so the search set can differ from what the grid
            // shows, as it does for DuplicateItem and ConditionalItem.
            this.f_243841_.addAll(entry.getItemsToAddToSearch(parameters));
        }
        this.f_243839_ = list;
        this.m_257466_();
    }

    /**
     * Builder whose tab content comes only from add. Its constructor installs a factory that turns
     * this builder into a CustomCreativeModeTab.
     */
    public static class Builder extends CreativeModeTab.Builder {
        public final List<ITabEntry> entries = new ArrayList<>();

        public Builder(CreativeModeTab.Row row, int column) {
            super(row, column);
            this.withTabFactory(b -> {
                if (b instanceof Builder cb) {
                    return new CustomCreativeModeTab(cb);
                }
                // Reached only if the factory is handed a builder of another type.
                throw new IllegalArgumentException("Supplied builder must extend CustomTab.Builder");
            });
        }

        /**
         * Appends entries in argument order. Repeated calls keep adding to the end, and that order
         * becomes the slot order.
         */
        public Builder add(ITabEntry ... entries) {
            for(ITabEntry entry : entries) {
                this.entries.add(entry);
            }
            return this;
        }

        /**
         * @deprecated Always use {@link #add(ITabEntry...)}
         */
        @Deprecated
        public Builder displayItems(DisplayItemsGenerator displayItemsGenerator) {
            // The generator is dropped, because contents come only from add.
            return this;
        }

        /**
         * @deprecated Always use {@link #add(ITabEntry...)}
         */
        @Deprecated
        public CreativeModeTab.Builder m_257501_(DisplayItemsGenerator generator) {
            // Routes the parent's generator method to displayItems, so a generator given this way
            // is dropped too.
            return this.displayItems(generator);
        }
    }

    /**
     * A texture region that can also draw itself. The getters describe the source rectangle and
     * the full texture size.
     */
    public interface IGuiTexture extends ScreenElement {

        ResourceLocation getLocation();

        int getStartX();

        int getStartY();

        int getWidth();

        int getHeight();

        int getTextureWidth();

        int getTextureHeight();

        @OnlyIn(Dist.CLIENT)
        void bind();

    }
    public interface ScreenElement {
        /**
         * The method that will render the ScreenElement
         */
        void render(GuiGraphics guiGraphics,int x, int y);
    }

    /**
     * Fixed texture regions in the space namespace; each constant's path becomes
     * textures/gui/<path>/main.png.
     */
    public enum SpaceGuiTexture implements IGuiTexture{
        /**
         * 162 by 18 pixels from the origin: nine 18-pixel slots, one full grid row.
         */
        CREATIVE_MODE_TAB_BLANK_ROW("creative_inventory",0,0,162,18);


        public final ResourceLocation getLocation() {
            return this.location;
        }

        public final int getStartX() {
            return this.startX;
        }

        public final int getStartY() {
            return this.startY;
        }

        public final int getWidth() {
            return this.width;
        }

        public final int getHeight() {
            return this.height;
        }

        public final int getTextureWidth() {
            return this.textureWidth;
        }

        public final int getTextureHeight() {
            return this.textureHeight;
        }

        @OnlyIn(Dist.CLIENT)
        public final void bind() {
            // Binds this texture to shader texture unit 0.
            RenderSystem.setShaderTexture(0, this.location);
        }

        @OnlyIn(Dist.CLIENT)
        public void render(GuiGraphics guiGraphics,int x, int y) {
            // Passes the target position, the source rectangle and the full texture size to
            // guiGraphics.m_280163_.
            guiGraphics.m_280163_(this.location, x, y, this.startX, this.startY, this.width, this.height, this.textureWidth, this.textureHeight);
        }

        /**
         * The shorter constructors chain to the full one, defaulting the source corner to 0,0 and
         * the texture size to 256 by 256.
         */
        private SpaceGuiTexture(String path, int width, int height) {
            this(path, 0, 0, width, height);
        }

        private SpaceGuiTexture(String path, int startX, int startY, int width, int height) {
            this(path, startX, startY, width, height, 256, 256);
        }

        private SpaceGuiTexture(String path, int startX, int startY, int width, int height, int textureWidth, int textureHeight) {
            this.location = new ResourceLocation("space", "textures/gui/" + path + "/main.png");
            this.startX = startX;
            this.startY = startY;
            this.width = width;
            this.height = height;
            this.textureWidth = textureWidth;
            this.textureHeight = textureHeight;
        }

        public final ResourceLocation location;
        public final int width;
        public final int height;
        public final int startX;
        public final int startY;
        public final int textureWidth;
        public final int textureHeight;
    }

    /**
     * One block of slots in the tab. The defaults give a single empty slot with no newline, no
     * drawing and nothing added to search.
     */
    public interface ITabEntry {

        default int getSize() {
            return 1;
        }

        default boolean newLine() {
            return false;
        }

        /**
         * Default placement: optional padding to the next row, then the block's start index if it
         * draws itself, then getSize() copies of ItemStack.f_41583_.
         */
        default void addItems(List<ItemStack> list, CreativeModeTab.ItemDisplayParameters parameters, IntConsumer specialRenderLocation) {
            // With 13 stacks, 13 % 9 = 4, so 5 are added to reach 18. With 18 stacks, 9 - 0 = 9
            // and the outer % 9 turns it into 0, so an aligned list gets no blank row.
            if (this.newLine()) {
                // Pad the current row with empty stacks so this entry starts on a new row
                list.addAll(Collections.nCopies((9 - list.size() % 9) % 9, ItemStack.f_41583_));
            }
            if (this.hasSpecialRendering()) {
                // Recorded after padding, so the index is the block's first slot.
                specialRenderLocation.accept(list.size());
            }
            list.addAll(Collections.nCopies(this.getSize(), ItemStack.f_41583_));
        }

        default boolean hasSpecialRendering() {
            return false;
        }

        default void render(GuiGraphics guiGraphics, int x, int y, float partialTick){
        }

        default Collection<ItemStack> getItemsToAddToSearch(CreativeModeTab.ItemDisplayParameters parameters) {
            return Collections.emptyList();
        }

        /**
         * One real stack from the supplier. It replaces the default placement, so it never pads,
         * never reports a render index and takes exactly one slot.
         */
        class Item implements ITabEntry {
            public final Supplier<ItemStack> stack;

            public Item(Supplier<ItemStack> stack) {
                    this.stack = stack;
                }

            @Override
            public void addItems(List<ItemStack> list, CreativeModeTab.ItemDisplayParameters parameters,IntConsumer specialRenderLocation) {
                // The supplier is called here and again in getItemsToAddToSearch, once each per
                // build.
                list.add(this.stack.get());
            }

            @Override
            public Collection<ItemStack> getItemsToAddToSearch(CreativeModeTab.ItemDisplayParameters parameters) {
                return Collections.singleton(this.stack.get());
            }
        }

        /**
         * Fills exactly one row: newLine starts it at a row boundary and its nine slots are blank
         * stacks. render then draws a blank row texture and the text over them.
         */
        class Subheading implements ITabEntry {
            public final Component subheading;

            public Subheading(Component subheading) {
                this.subheading = subheading;
            }

            @Override
            public int getSize() {
                return 9;
            }

            @Override
            public boolean newLine() {
                return true;
            }

            @Override
            public boolean hasSpecialRendering() {
                return true;
            }

            @Override
            public void render(GuiGraphics guiGraphics, int x, int y, float partialTick) {
                Minecraft mc = Minecraft.m_91087_();
                // Drawn one pixel up and left of the slot origin that renderEntries computed.
                SpaceGuiTexture.CREATIVE_MODE_TAB_BLANK_ROW.render(guiGraphics, x-1, y-1);
                guiGraphics.m_280614_(mc.f_91062_,subheading,x+2,y+5-1,0x5a575a,false);
            }
        }

        /**
         * The condition is read once in addItems and once in getItemsToAddToSearch. A value that
         * changes between the two calls can show a stack without making it searchable, or the
         * other way round.
         */
        class ConditionalItem extends Item {
            public final Supplier<Boolean> condition;

                public ConditionalItem(Supplier<ItemStack> stack, Supplier<Boolean> condition) {
                    super(stack);
                    this.condition = condition;
                }

            @Override
            public void addItems(List<ItemStack> list, CreativeModeTab.ItemDisplayParameters parameters,IntConsumer specialRenderLocation) {
                // When false, the entry adds nothing, not even an empty slot, so later entries
                // move up.
                if (condition.get()) {
                    super.addItems(list, parameters,specialRenderLocation);
                }

            }

            @Override
            public Collection<ItemStack> getItemsToAddToSearch(CreativeModeTab.ItemDisplayParameters parameters) {
                return !this.condition.get() ? Collections.emptySet() : super.getItemsToAddToSearch(parameters);
            }
        }

        /**
         * Shown in the grid but left out of search, so the stack is searchable only through
         * another entry.
         */
        class DuplicateItem extends Item {

            public DuplicateItem(Supplier<ItemStack> stack) {
                super(stack);
            }

                @Override
                public Collection<ItemStack> getItemsToAddToSearch(CreativeModeTab.ItemDisplayParameters parameters) {
                    return Collections.emptyList();
                }
        }

        /**
         * One blank slot, using every default.
         */
        ITabEntry EMPTY = new ITabEntry() {
        };

        /**
         * Adds no slots and only pads to the next row start; if the list is already at one, it
         * adds nothing.
         */
        ITabEntry LINE_BREAK = new ITabEntry() {
            @Override
            public int getSize() {
                return 0;
            }

            @Override
            public boolean newLine() {
                return true;
            }
        };
    }
}
