// Stand-in for Forge's IItemHandler.
package net.minecraftforge.items;

public interface IItemHandler {
    /**
     * Only the slot count; Forge's IItemHandler also gets, inserts and extracts stacks.
     */
    int getSlots();
}
