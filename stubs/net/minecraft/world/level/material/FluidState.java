// Stand-in for Minecraft's FluidState: a fluid and its amount in a block.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid fluid;
    private final int amount;

    public FluidState(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid m_76152_() { return fluid; }
    public int m_76186_() { return amount; }
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }
}
