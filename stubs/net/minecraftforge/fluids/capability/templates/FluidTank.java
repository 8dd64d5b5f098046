// Stand-in for Forge's FluidTank: an amount of one fluid up to a capacity, saved to a tag.
package net.minecraftforge.fluids.capability.templates;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Cannot fill or drain, unlike Forge's tank.
 */
public class FluidTank implements IFluidHandler {
    private final int capacity;
    private String fluid = "minecraft:empty";
    private int amount;

    public FluidTank(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public int getTankCapacity(int tank) { return capacity; }

    public CompoundTag writeToNBT(CompoundTag tag) {
        tag.m_128359_("FluidName", fluid);
        tag.m_128405_("Amount", amount);
        return tag;
    }

    public FluidTank readFromNBT(CompoundTag tag) {
        fluid = tag.m_128441_("FluidName") ? tag.m_128461_("FluidName") : "minecraft:empty";
        amount = tag.m_128451_("Amount");
        return this;
    }
}
