// Stand-in for Minecraft's CreativeModeTab with Forge's tab factory: a titled list of item stacks.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    protected Collection<ItemStack> f_243839_ = new ArrayList<>();
    protected Set<ItemStack> f_243841_ = new HashSet<>();
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;

    protected CreativeModeTab(Builder builder) {
        displayName = builder.displayName;
        iconGenerator = builder.iconGenerator;
        displayItemsGenerator = builder.displayItemsGenerator;
    }

    public Component m_40786_() { return displayName; }
    public Collection<ItemStack> m_261235_() { return f_243839_; }

    public void m_269498_(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        // Stacks are kept as given, duplicates included, unlike Minecraft, which throws on a stack
        // added twice; the tab list and the search set get the same stacks, and no Forge event
        // adds more.
        displayItemsGenerator.m_257865_(parameters, items::add);
        f_243839_ = items;
        f_243841_ = new HashSet<>(items);
        m_257466_();
    }

    public void m_257466_() {
    }

    public enum Row {
        TOP, BOTTOM
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.m_237113_("");
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
        };
        private Function<Builder, CreativeModeTab> tabFactory = CreativeModeTab::new;

        /**
         * Row and column are ignored here, unlike Minecraft, which keeps them to place the tab.
         */
        public Builder(Row row, int column) {
        }

        public Builder m_257941_(Component displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        protected Builder withTabFactory(Function<Builder, CreativeModeTab> tabFactory) {
            this.tabFactory = tabFactory;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return tabFactory.apply(this);
        }
    }
}
