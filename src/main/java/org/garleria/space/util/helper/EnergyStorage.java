/*
 * Holds an energy amount as a double against a fixed capacity, presents it through Forge's integer
 * IEnergyStorage interface, and writes all four fields to a CompoundTag or rebuilds an instance
 * from one.
 */
package org.garleria.space.util.helper;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.energy.IEnergyStorage;

public class EnergyStorage implements IEnergyStorage {
    private final double maxEnergy;
    private double storedEnergy;
    private boolean canInput = false;
    private boolean canOutput = false;

    public EnergyStorage(double maxEnergy, boolean canInput, boolean canOutput) {
        this.maxEnergy = maxEnergy;
        this.canInput = canInput;
        this.canOutput = canOutput;
    }

    @Override
    public int receiveEnergy(int inputReceive, boolean simulate) {
        // Accepts at most the free space. With capacity 1000, 900 stored and 250 offered, min(250,
        // 100) gives 100, and the cast returns 100. With simulate set, the amount is reported but
        // not stored.
        double canReceive = Math.min(inputReceive, maxEnergy - storedEnergy);
        if (!simulate) {
            storedEnergy += canReceive;
        }
        return (int) canReceive;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // Gives no more than is stored. The inner min with maxEnergy only matters when stored
        // exceeds capacity, for example after loading such values from a tag.
        double canExtract = Math.min(maxExtract, Math.min(storedEnergy, maxEnergy));
        if (!simulate) {
            storedEnergy -= canExtract;
        }
        return (int) canExtract;
    }

    @Override
    public int getEnergyStored() {
        // The cast truncates toward zero, so 12.7 stored reports 12.
        return (int) storedEnergy;
    }

    public int getMaxEnergyStored() {
        return (int) maxEnergy;
    }

    @Override
    public boolean canReceive() {
        return canInput;
    }

    @Override
    public boolean canExtract() {
        return canOutput;
    }

    public CompoundTag saveToTag() {
        CompoundTag data = new CompoundTag();
        data.m_128347_("max", maxEnergy);
        data.m_128347_("stored", storedEnergy);
        data.m_128379_("canInput", canInput);
        data.m_128379_("canOutput", canOutput);
        return data;
    }

    public static EnergyStorage loadFromTag(CompoundTag data) {
        // Capacity and flags go through the constructor, which leaves stored at zero, so stored is
        // set afterwards.
        EnergyStorage energyStorage = new EnergyStorage(data.m_128459_("max"), data.m_128471_("canInput"), data.m_128471_("canOutput"));
        energyStorage.storedEnergy = data.m_128459_("stored");
        return energyStorage;
    }
}
