/*
 * Tracks one cable network: each cable position with its six connection flags, and each attached
 * equipment position with a random UUID assigned on first add. Identity, equality and hashing use
 * only the network's UUID. checkConnectivity splits the cable map, removing and returning every
 * cable not linked to one starting cable. The remove flag marks a network left with no cables or
 * absorbed by merge, and saveInTag and readFromTag round-trip all of this through NBT.
 */
package org.garleria.space.util.helper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.garleria.space.block.block_entities.machine.CableBlockEntity;

public class DataNetwork{

    /**
     * Replaced by readFromTag after construction. equals and hashCode follow it, so two networks
     * with the same UUID are equal whatever they hold.
     */
    private UUID uuid = UUID.randomUUID();
    private final Map<BlockPos, UUID> equipments = new HashMap<>();
    /**
     * Per cable, one byte per direction, where 1 means connected; checkConnectivity reads indices
     * 0 to 5.
     */
    private final Map<BlockPos, byte[]> cables = new HashMap<>();
    /**
     * Set when the network has no cables left or has been merged into another; merge does nothing
     * once either side has it set.
     */
    private boolean remove = false;

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof DataNetwork dataNetwork){
            return dataNetwork.uuid.equals(uuid);
        }
        return false;
    }

    @Override
    public String toString() {
        return "UUID:" + uuid.toString();
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * Stores a copy of the connection array, so later changes on the block entity are not seen
     * here. A position already present is overwritten, and a null entity is ignored.
     */
    public void addCable(BlockPos pos, CableBlockEntity cableBlockEntity){
        if(cableBlockEntity != null) {
            cables.put(pos, cableBlockEntity.data_connect.clone());
        }
    }

    public void addCable(BlockPos pos, byte[] bytes){
        if(bytes != null) {
            cables.put(pos, bytes.clone());
        }
    }

    public void removeCable(BlockPos pos){
        cables.remove(pos);
        // Recomputed from emptiness, so removing a cable from a network that still has cables sets
        // the flag back to false.
        remove = cables.isEmpty();
    }

    /**
     * Only block entities exposing DATA_STORAGE_CAP are added, and a position already listed keeps
     * its UUID.
     */
    public void addEquipment(BlockEntity blockEntity){
        BlockPos pos = blockEntity.m_58899_();
        DataStorage dataStorage = blockEntity.getCapability(DataStorage.DATA_STORAGE_CAP).orElse(null);
        if(dataStorage == null){
            return;
        }
        if(!equipments.containsKey(pos)) {
            UUID IP = UUID.randomUUID();
            equipments.put(pos, IP);
        }
    }

    public void removeEquipment(BlockPos pos){
        equipments.remove(pos);
    }

    public boolean has(BlockPos blockPos){
        return cables.containsKey(blockPos) || equipments.containsKey(blockPos);
    }

    public void merge(DataNetwork dataNetwork){
        // Both networks must still be live, or nothing moves.
        if(remove || dataNetwork.getRemove()){
            return;
        }
        // Only cables move across, and at a shared position the other network's array wins. The
        // other network's equipment map is not copied.
        cables.putAll(dataNetwork.cables);
        dataNetwork.setRemove();
    }

    public void setRemove(){
        this.remove = true;
    }

    public boolean getRemove(){
        return remove;
    }

    public void tick(Level level){
    }

    /**
     * Keeps the component holding the first key the map iterates to, which depends on hash order,
     * and removes and returns copies of every other cable. An empty network gives an empty map
     * with remove set.
     */
    public Map<BlockPos, byte[]> checkConnectivity() {
        Map<BlockPos, byte[]> cableMap = new HashMap<>(cables);
        BlockPos start = cableMap.keySet().stream().findFirst().orElse(null);
        remove = cables.isEmpty();
        if (start == null) return new HashMap<>();
        if (!cableMap.containsKey(start)) return new HashMap<>();

        // 并查集数据结构
        Map<BlockPos, BlockPos> parent = new HashMap<>();
        for (BlockPos pos : cableMap.keySet()) {
            parent.put(pos, pos); // 初始化为自己的父节点
        }

        // 查找根节点（路径压缩）
        Function<BlockPos, BlockPos> find = new Function<BlockPos, BlockPos>() {
            @Override
            public BlockPos apply(BlockPos pos) {
                // Null for a position outside the map, which union then ignores.
                BlockPos p = parent.get(pos);
                if (p == null) {
                    return null;
                }
                if (!p.equals(pos)) {
                    parent.put(pos, this.apply(p));
                }
                return parent.get(pos);
            }
        };

        // 合并两个集合
        BiConsumer<BlockPos, BlockPos> union = (a, b) -> {
            BlockPos rootA = find.apply(a);
            BlockPos rootB = find.apply(b);
            if (rootA != null && rootB != null && !rootA.equals(rootB)) {
                // Roots are joined without ranking, so chains can grow; find shortens them on
                // later calls.
                parent.put(rootA, rootB);
            }
        };

        // 方向定义：DOWN(0), UP(1), NORTH(2), SOUTH(3), WEST(4), EAST(5)
        Direction[] dirs = {Direction.DOWN, Direction.UP, Direction.NORTH,
                Direction.SOUTH, Direction.WEST, Direction.EAST};

        // 遍历所有电缆节点，合并连接的节点
        for (Map.Entry<BlockPos, byte[]> entry : cableMap.entrySet()) {
            BlockPos pos = entry.getKey();
            byte[] connects = entry.getValue();

            for (int i = 0; i < 6; i++) {
                // A link counts only when both cables flag it. A cable at 0,0,0 with EAST (index
                // 5) and one at 1,0,0 with WEST (index 4) are joined; if only one side is 1, they
                // stay apart.
                if (connects[i] == 1) {
                    BlockPos neighbor = pos.m_121945_(dirs[i]);
                    byte[] neighborConnects = cableMap.get(neighbor);
                    if (neighborConnects == null) continue;

                    // 检查对面方向是否有连接
                    int oppositeIndex = dirs[i].m_122424_().ordinal();
                    if (neighborConnects[oppositeIndex] == 1) {
                        union.accept(pos, neighbor);
                    }
                }
            }
        }

        // 获取起点的根节点
        BlockPos root = find.apply(start);

        // 收集所有不属于起点连通分量的节点
        Set<BlockPos> disconnected = new HashSet<>();
        cableMap.keySet().forEach(blockPos -> {
            // Every key here is in parent, so this compares component roots.
            if (!Objects.equals(find.apply(blockPos), root)) {
                disconnected.add(blockPos);
            }
        });

        //返回需要被删除的电缆
        Map<BlockPos, byte[]> reData = new HashMap<>();
        // Copies are taken from cables before removal, so the caller gets arrays detached from the
        // network.
        disconnected.forEach(blockPos -> reData.put(blockPos, cables.get(blockPos).clone()));
        //删除已失去连接的电缆
        disconnected.forEach(cables::remove);
        remove = cables.isEmpty();
        return reData;
    }

    public CompoundTag saveInTag(){
        CompoundTag compoundTag = new CompoundTag();
        compoundTag.m_128362_("UUID", uuid);

        CompoundTag cableTag = new CompoundTag();
        // Keys are the decimal string of blockPos.m_121878_(), which readFromTag parses back with
        // Long.parseLong and BlockPos.m_122022_.
        cables.forEach((blockPos, bytes) -> cableTag.m_128382_("" + blockPos.m_121878_(), bytes));
        compoundTag.m_128365_("cable", cableTag);

        CompoundTag equipmentsTag = new CompoundTag();
        equipments.forEach((blockPos, uuid) -> equipmentsTag.m_128362_("" + blockPos.m_121878_(), uuid));
        compoundTag.m_128365_("equipments", equipmentsTag);

        compoundTag.m_128379_("remove", remove);
        return compoundTag;
    }

    public static DataNetwork readFromTag(CompoundTag compoundTag){
        DataNetwork dataNetwork = new DataNetwork();
        dataNetwork.uuid = compoundTag.m_128342_("UUID");

        dataNetwork.cables.clear();
        CompoundTag cableTag = compoundTag.m_128469_("cable");
        for(String key : cableTag.m_128431_()){
            // Throws NumberFormatException if a key is not a decimal long in the form saveInTag
            // writes.
            long posLong = Long.parseLong(key);
            dataNetwork.cables.put(BlockPos.m_122022_(posLong), cableTag.m_128463_(key));
        }

        dataNetwork.equipments.clear();
        CompoundTag equipmentsTag = compoundTag.m_128469_("equipments");
        for(String key : equipmentsTag.m_128431_()){
            long posLong = Long.parseLong(key);
            dataNetwork.equipments.put(BlockPos.m_122022_(posLong), equipmentsTag.m_128342_(key));
        }

        dataNetwork.remove = compoundTag.m_128471_("remove");
        return dataNetwork;
    }
}
