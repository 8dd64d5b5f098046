/*
 * Holds a device's data in one NBT compound with send_pool and receive_pool sub-compounds, each
 * mapping an IP UUID string to the last tag stored for it. Block entities expose it through the
 * DATA_STORAGE_CAP capability.
 */
package org.garleria.space.util.helper;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class DataStorage {
    protected CompoundTag data = new CompoundTag();
    public DataStorage(){
        data.m_128365_("send_pool", new CompoundTag());
        data.m_128365_("receive_pool", new CompoundTag());
    }

    private DataStorage(CompoundTag compoundTag){
        data = compoundTag.m_6426_();
    }

    public void ReceiveData(UUID IP, CompoundTag data){
        // A later call with the same IP replaces the earlier tag.
        this.data.m_128469_("receive_pool").m_128365_(IP.toString(), data);
    }

    public void SendData(UUID IP, CompoundTag data){
        this.data.m_128469_("send_pool").m_128365_(IP.toString(), data);
    }

    public CompoundTag saveToTag(){
        return data.m_6426_();
    }

    /**
     * No pools are added here, so a tag lacking them loads without them.
     */
    public static DataStorage loadFromTag(CompoundTag compoundTag){
        return new DataStorage(compoundTag);
    }

    public static final Capability<DataStorage> DATA_STORAGE_CAP = CapabilityManager.get(
            new CapabilityToken<DataStorage>(){}
    );

}
