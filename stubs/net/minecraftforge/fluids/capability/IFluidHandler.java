// Stand-in for Forge's IFluidHandler.
package net.minecraftforge.fluids.capability;

/**
 * Only one of Forge's fluid handler methods.
 */
public interface IFluidHandler {
    int getTankCapacity(int tank);
}
