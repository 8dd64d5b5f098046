/*
 * Gives each newly built fuel stack a TCE range and reads it back. The range is stored as the
 * doubles SpaceTCEMin and SpaceTCEMax in the stack's tag, and comes from the first matching item
 * tag or from a default.
 */
package org.garleria.space.mixin.common.game.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.garleria.space.util.accessor.SelfAccessor;
import org.garleria.space.util.accessor.TCEAccessor;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemStack.class)
public abstract class MixinItemStack implements TCEAccessor, SelfAccessor<ItemStack> {
    @Shadow
    public abstract CompoundTag m_41784_();

    @Shadow
    public abstract Item m_41720_();

    @Inject(method = "<init>(Lnet/minecraft/world/level/ItemLike;ILnet/minecraft/nbt/CompoundTag;)V", at = @At("RETURN"))
    private void init(ItemLike item, int count, CompoundTag tag, CallbackInfo ci) {
        space$setTCE();
    }

    @Unique
    public void space$setTCE() {
        ItemStack self = space$self();
        // Only stacks with a positive burn time get a range; for any other stack the tag is left
        // as it was.
        if (m_41720_().getBurnTime(self, null) > 0) {
            final CompoundTag orCreateTag = m_41784_();
            // Tags named "tce_<min>_<max>", both numbers, give the fuel's TCE range
            self.m_204131_().filter(key -> key.f_203868_().m_135815_().matches("tce_\\d+(\\.\\d+)?_\\d+(\\.\\d+)?")).findFirst().ifPresent(key -> {
                // With a limit of 3 the path splits into the prefix and the two numbers, for
                // example tce_40.5_70 gives min 40.5 and max 70.
                String[] s = key.f_203868_().m_135815_().split("_", 3);
                orCreateTag.m_128347_("SpaceTCEMin", Double.parseDouble(s[1]));
                orCreateTag.m_128347_("SpaceTCEMax", Double.parseDouble(s[2]));
            });
            // Default range when no matching tag is present
            if (!orCreateTag.m_128441_("SpaceTCEMin")) {
                orCreateTag.m_128347_("SpaceTCEMin", 57);
                orCreateTag.m_128347_("SpaceTCEMax", 63);
            }
        }
    }


    @Override
    public double space$minTCE(ItemStack stack) {
        double spaceTCE = 0;
        if (stack.m_41783_() != null) {
            spaceTCE = stack.m_41783_().m_128459_("SpaceTCEMin");
        }
        return spaceTCE;
    }

    @Override
    public double space$maxTCE(ItemStack stack) {
        double spaceTCE = 0;
        if (stack.m_41783_() != null) {
            spaceTCE = stack.m_41783_().m_128459_("SpaceTCEMax");
        }
        return spaceTCE;
    }
}
