/*
 * Keeps per-level sets of energy networks, data networks and dynamic structures, and drives the
 * two network kinds each server tick. Networks are added directly or rebuilt from a tag keyed by
 * UUID string, looked up by block position, and saved back as a tag. Each tick, after the level's
 * scheduled ticks, networks flagged for removal are dropped and the rest are ticked. Then one
 * randomly picked network of each kind is checked for cables that have lost their connection, and
 * those cables form a new network in the same set.
 */
package org.garleria.space.mixin.common.game.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.garleria.space.util.accessor.DynamicStructureLevelAccessor;
import org.garleria.space.util.accessor.NetworkLevelAccessor;
import org.garleria.space.util.helper.DataNetwork;
import org.garleria.space.util.helper.DynamicStructure;
import org.garleria.space.util.helper.EnergyNetwork;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public class MixinServerLevel implements NetworkLevelAccessor, DynamicStructureLevelAccessor {
    /**
     * These are sets, so adding the same network object twice keeps one entry, and their iteration
     * order is not fixed.
     */
    @Unique
    private final Set<EnergyNetwork> space$EnergyNetworkList = new HashSet<>();
    @Unique
    private final Set<DataNetwork> space$DataNetworkList = new HashSet<>();

    @Override
    public void space$addNewEnergyNetWork(EnergyNetwork energyNetwork) {
        space$EnergyNetworkList.add(energyNetwork);
    }

    @Override
    public void space$addNewDataNetWork(DataNetwork dataNetwork) {
        space$DataNetworkList.add(dataNetwork);
    }

    /**
     * Scans the set and returns the first network that contains the position, or null if none
     * does.
     */
    @Override
    public EnergyNetwork space$getEnergyNetWorkInPos(BlockPos blockPos) {
        for (EnergyNetwork energyNetwork : space$EnergyNetworkList) {
            if (energyNetwork.has(blockPos)) {
                return energyNetwork;
            }
        }
        return null;
    }

    @Override
    public DataNetwork space$getDataNetWorkInPos(BlockPos blockPos) {
        for (DataNetwork dataNetwork : space$DataNetworkList) {
            if (dataNetwork.has(blockPos)) {
                return dataNetwork;
            }
        }
        return null;
    }

    /**
     * Returns a copy, so callers can change the list without touching the level's set.
     */
    @Override
    public List<EnergyNetwork> space$getAllEnergyNetWork() {
        return new ArrayList<>(space$EnergyNetworkList);
    }

    @Override
    public List<DataNetwork> space$getAllDataNetWork() {
        return new ArrayList<>(space$DataNetworkList);
    }

    /**
     * Each network is saved under its UUID string, so two networks with the same UUID would leave
     * only the later one in the tag.
     */
    @Override
    public CompoundTag space$getAllEnergyNetWorkTag() {
        CompoundTag compoundTag = new CompoundTag();
        space$EnergyNetworkList.forEach(energyNetwork ->
                compoundTag.m_128365_(energyNetwork.getUUID().toString(), energyNetwork.saveInTag())
        );
        return compoundTag;
    }

    @Override
    public CompoundTag space$getAllDataNetWorkTag() {
        CompoundTag compoundTag = new CompoundTag();
        space$DataNetworkList.forEach(dataNetwork ->
                compoundTag.m_128365_(dataNetwork.getUUID().toString(), dataNetwork.saveInTag())
        );
        return compoundTag;
    }

    /**
     * Adds one network per key on top of whatever the set already holds; it does not clear the set
     * first.
     */
    @Override
    public void space$readAllEnergyNetWorkTag(CompoundTag compoundTag) {
        compoundTag.m_128431_().forEach(key ->
                space$EnergyNetworkList.add(EnergyNetwork.readFromTag(compoundTag.m_128469_(key)))
        );
    }

    @Override
    public void space$readAllDataNetWorkTag(CompoundTag compoundTag) {
        compoundTag.m_128431_().forEach(key ->
                space$DataNetworkList.add(DataNetwork.readFromTag(compoundTag.m_128469_(key)))
        );
    }

    @Inject(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/ticks/LevelTicks;tick(JILjava/util/function/BiConsumer;)V", ordinal = 0, shift = At.Shift.AFTER))
    private void tick(BooleanSupplier booleanSupplier, CallbackInfo ci) {
        // Flagged networks are removed before ticking, so a network marked removed is not ticked
        // again.
        space$EnergyNetworkList.removeIf(EnergyNetwork::getRemove);
        space$DataNetworkList.removeIf(DataNetwork::getRemove);
        space$EnergyNetworkList.forEach(energyNetwork -> energyNetwork.tick((Level) (Object) this));
        space$DataNetworkList.forEach(dataNetwork -> dataNetwork.tick((Level) (Object) this));
        // Each tick, check one random network for split-off parts and move them into a new network
        if (!space$EnergyNetworkList.isEmpty()) {
            // The index is round(random × (size − 1)). With 3 networks the first and last are
            // picked half as often as the middle one, and with a single network the index is
            // always 0.
            EnergyNetwork energyNetwork = (
                    space$EnergyNetworkList.toArray(EnergyNetwork[]::new)
            )[(int) Math.round(Math.random() * (space$EnergyNetworkList.size() - 1))];
            Map<BlockPos, byte[]> disConnect = energyNetwork.checkConnectivity();
            if (!disConnect.isEmpty()) {
                EnergyNetwork newEnergyNetwork = new EnergyNetwork();
                disConnect.forEach(newEnergyNetwork::addCable);
                // The new energy network takes the endpoints from the old one that sit beside its
                // cables; the data split below copies only cables.
                newEnergyNetwork.keepEndpointsBesideCables(energyNetwork);
                // It is added after this tick's forEach has finished, so the new network is first
                // ticked on the next tick.
                space$EnergyNetworkList.add(newEnergyNetwork);
            }

        }
        if (!space$DataNetworkList.isEmpty()) {
            DataNetwork dataNetwork = (
                    space$DataNetworkList.toArray(DataNetwork[]::new)
            )[(int) Math.round(Math.random() * (space$DataNetworkList.size() - 1))];
            Map<BlockPos, byte[]> disConnect = dataNetwork.checkConnectivity();
            if (!disConnect.isEmpty()) {
                DataNetwork newDataNetwork = new DataNetwork();
                disConnect.forEach(newDataNetwork::addCable);
                space$DataNetworkList.add(newDataNetwork);
            }
        }
    }

    /**
     * These structures are only stored and listed here; nothing in this class ticks them.
     */
    @Unique
    private final Set<DynamicStructure> space$DynamicStructureList = new HashSet<>();

    @Override
    public void space$addNewDynamicStructure(DynamicStructure dynamicStructure) {
        space$DynamicStructureList.add(dynamicStructure);
    }

    @Override
    public void space$removeDynamicStructure(DynamicStructure dynamicStructure) {
        space$DynamicStructureList.remove(dynamicStructure);
    }

    @Override
    public void space$clearDynamicStructure() {
        space$DynamicStructureList.clear();
    }

    @Override
    public List<DynamicStructure> space$getAllDynamicStructure() {
        // Stream.toList gives an unmodifiable snapshot, unlike the ArrayList copies that the
        // network getters return.
        return space$DynamicStructureList.stream().toList();
    }
}
