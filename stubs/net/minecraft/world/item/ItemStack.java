// Stand-in for Minecraft's ItemStack with Forge's constructor: a count of an item with an optional tag.
package net.minecraft.world.item;

import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

/**
 * capNBT is ignored here; Forge's constructor keeps it to restore the stack's capabilities.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Void) null);
    private final Item item;
    private int count;
    private CompoundTag tag;

    private ItemStack(Void empty) {
        item = null;
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item, count, null);
    }

    public ItemStack(ItemLike item, int count, CompoundTag capNBT) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41774_(int amount) { count -= amount; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public boolean m_204117_(TagKey<Item> tag) { return tag.contains(m_41720_()); }
    public Stream<TagKey<Item>> m_204131_() { return TagKey.tagsOf(m_41720_()); }
    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public InteractionResult m_41661_(UseOnContext context) {
        // Calls the item's hook directly; the game also checks adventure-mode placing rules and
        // awards the use statistic.
        return m_41720_().m_6225_(context);
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", m_41720_().toString());
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
