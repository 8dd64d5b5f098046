/*
 * Sends a list of DynamicStructure objects and a clear flag to the client. encode writes the flag,
 * the count, then each structure's tag text as UTF-8 bytes followed by its block array. decode
 * reads these in the same order and rebuilds each structure with loadFromTag and
 * loadBlockFromArray. handle queues work that, through DynamicStructureLevelAccessor, optionally
 * clears the level's structures and then adds every decoded one.
 */
package org.garleria.space.network.other;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.garleria.space.util.accessor.DynamicStructureLevelAccessor;
import org.garleria.space.util.helper.DynamicStructure;

public class SyncDynamicStructure {

    private final List<DynamicStructure> dynamicStructures;
    /**
     * When true, the receiver empties its structures before adding, so the packet replaces rather
     * than extends them; the one-argument constructor leaves it false.
     */
    private boolean clear = false;

    public SyncDynamicStructure(List<DynamicStructure> dynamicStructures) {
        // Copies the list so later changes by the caller do not alter what is encoded.
        this.dynamicStructures = new ArrayList<>(dynamicStructures);
    }

    public SyncDynamicStructure(List<DynamicStructure> dynamicStructures, boolean clear) {
        this.dynamicStructures = new ArrayList<>(dynamicStructures);
        this.clear = clear;
    }

    public static void encode(SyncDynamicStructure packet, FriendlyByteBuf buffer) {
        // Field order must match decode exactly: flag, count, then for each structure the tag
        // bytes before the block array.
        buffer.writeBoolean(packet.clear);
        buffer.writeInt(packet.dynamicStructures.size());
        packet.dynamicStructures.forEach(dynamicStructure -> {
            buffer.m_130087_(dynamicStructure.saveToTag().toString().getBytes(StandardCharsets.UTF_8));
            buffer.m_130089_(dynamicStructure.saveBlockToArray());
        });
    }

    public static SyncDynamicStructure decode(FriendlyByteBuf buffer) {
        boolean clear;
        try {
            clear = buffer.readBoolean();
        } catch (Exception e) {
            // A failed header read yields an empty packet with clear false, so handling it changes
            // nothing on the client.
            return new SyncDynamicStructure(new ArrayList<>());
        }
        int size;
        try {
            size = buffer.readInt();
        } catch (Exception e) {
            return new SyncDynamicStructure(new ArrayList<>());
        }
        List<DynamicStructure> dynamicStructures = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            DynamicStructure ds;
            // A structure whose tag or block array cannot be read is skipped, so the result can
            // hold fewer entries than size.
            try {
                byte[] nbtBytes = buffer.m_130052_();
                String nbtStr = new String(nbtBytes, StandardCharsets.UTF_8);
                ds = DynamicStructure.loadFromTag(TagParser.m_129359_(nbtStr));
            } catch (Exception e) {
                continue;
            }

            try {
                int[] blockArray = buffer.m_130100_();
                ds.loadBlockFromArray(blockArray);
            } catch (Exception e) {
                continue;
            }

            dynamicStructures.add(ds);
        }
        return new SyncDynamicStructure(dynamicStructures, clear);
    }

    public static void handle(SyncDynamicStructure packet, Supplier<NetworkEvent.Context> ctx) {
        Minecraft.m_91087_().execute(() -> {
            DynamicStructureLevelAccessor dynamicStructureLevelAccessor =
                    (DynamicStructureLevelAccessor) Minecraft.m_91087_().f_91073_;
            if (dynamicStructureLevelAccessor == null) {
                return;
            }
            // Clearing comes before adding; in the other order the new structures would be wiped
            // right after being added.
            if (packet.clear) {
                dynamicStructureLevelAccessor.space$clearDynamicStructure();
            }
            packet.dynamicStructures.forEach(dynamicStructureLevelAccessor::space$addNewDynamicStructure);
        });
        // Marked handled at once, while the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
