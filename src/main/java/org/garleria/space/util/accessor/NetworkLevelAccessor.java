/*
 * Lets a level hold energy and data networks. For each kind it can add a network, find the one at
 * a block position, list all of them, and export or import all of them as a CompoundTag.
 */
package org.garleria.space.util.accessor;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.garleria.space.util.helper.DataNetwork;
import org.garleria.space.util.helper.EnergyNetwork;

public interface NetworkLevelAccessor {

    void space$addNewEnergyNetWork(EnergyNetwork energyNetwork);

    void space$addNewDataNetWork(DataNetwork dataNetwork);

    /**
     * May return null, as annotated, so callers must check the result before use.
     */
    @Nullable
    EnergyNetwork space$getEnergyNetWorkInPos(BlockPos pos);

    @Nullable
    DataNetwork space$getDataNetWorkInPos(BlockPos pos);

    List<EnergyNetwork> space$getAllEnergyNetWork();
    List<DataNetwork> space$getAllDataNetWork();

    CompoundTag space$getAllEnergyNetWorkTag();
    CompoundTag space$getAllDataNetWorkTag();

    void space$readAllEnergyNetWorkTag(CompoundTag tag);
    void space$readAllDataNetWorkTag(CompoundTag tag);
}
