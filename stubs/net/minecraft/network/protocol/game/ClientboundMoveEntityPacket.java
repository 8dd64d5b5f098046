// Stand-in for Minecraft's ClientboundMoveEntityPacket: an entity's move and turn since the last packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

/**
 * Only the PosRot and Rot forms exist here; Minecraft's packet also has a Pos form for a move
 * without a turn.
 */
public abstract class ClientboundMoveEntityPacket implements Packet<ClientGamePacketListener> {
    protected final int entityId;
    protected final short xa, ya, za;
    protected final byte yRot, xRot;
    protected final boolean onGround, hasRot, hasPos;

    protected ClientboundMoveEntityPacket(int entityId, short xa, short ya, short za, byte yRot, byte xRot, boolean onGround, boolean hasRot, boolean hasPos) {
        this.entityId = entityId;
        this.xa = xa;
        this.ya = ya;
        this.za = za;
        this.yRot = yRot;
        this.xRot = xRot;
        this.onGround = onGround;
        this.hasRot = hasRot;
        this.hasPos = hasPos;
    }

    public int entityId() { return entityId; }
    public boolean m_132533_() { return hasRot; }
    public byte yRot() { return yRot; }
    public byte xRot() { return xRot; }

    public abstract void write(FriendlyByteBuf buf);

    public static class PosRot extends ClientboundMoveEntityPacket {
        public PosRot(int entityId, short xa, short ya, short za, byte yRot, byte xRot, boolean onGround) {
            super(entityId, xa, ya, za, yRot, xRot, onGround, true, true);
        }

        public static PosRot read(FriendlyByteBuf buf) {
            return new PosRot(buf.m_130242_(), buf.readShort(), buf.readShort(), buf.readShort(), buf.readByte(), buf.readByte(), buf.readBoolean());
        }

        @Override
        public void write(FriendlyByteBuf buf) {
            buf.m_130130_(entityId);
            buf.writeShort(xa);
            buf.writeShort(ya);
            buf.writeShort(za);
            buf.writeByte(yRot);
            buf.writeByte(xRot);
            buf.writeBoolean(onGround);
        }
    }

    public static class Rot extends ClientboundMoveEntityPacket {
        public Rot(int entityId, byte yRot, byte xRot, boolean onGround) {
            super(entityId, (short) 0, (short) 0, (short) 0, yRot, xRot, onGround, true, false);
        }

        public static Rot read(FriendlyByteBuf buf) {
            return new Rot(buf.m_130242_(), buf.readByte(), buf.readByte(), buf.readBoolean());
        }

        @Override
        public void write(FriendlyByteBuf buf) {
            buf.m_130130_(entityId);
            buf.writeByte(yRot);
            buf.writeByte(xRot);
            buf.writeBoolean(onGround);
        }
    }
}
