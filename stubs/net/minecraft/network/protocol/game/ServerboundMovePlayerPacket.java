// Stand-in for Minecraft's ServerboundMovePlayerPacket: where the client's player moved and turned.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

/**
 * Only the PosRot and Rot forms exist here, without Minecraft's Pos and StatusOnly forms.
 */
public abstract class ServerboundMovePlayerPacket implements Packet<Object> {
    protected final double x, y, z;
    protected final float yRot, xRot;
    protected final boolean onGround, hasPos, hasRot;

    protected ServerboundMovePlayerPacket(double x, double y, double z, float yRot, float xRot, boolean onGround, boolean hasPos, boolean hasRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.onGround = onGround;
        this.hasPos = hasPos;
        this.hasRot = hasRot;
    }

    /**
     * Gives the raw field, which is 0 for a Rot packet; Minecraft's getX takes a fallback and
     * returns it when the packet has no position.
     */
    public double x() { return x; }
    public float yRot() { return yRot; }

    public abstract void write(FriendlyByteBuf buf);

    public static class PosRot extends ServerboundMovePlayerPacket {
        public PosRot(double x, double y, double z, float yRot, float xRot, boolean onGround) {
            super(x, y, z, yRot, xRot, onGround, true, true);
        }

        public static PosRot read(FriendlyByteBuf buf) {
            return new PosRot(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readFloat(), buf.readBoolean());
        }

        @Override
        public void write(FriendlyByteBuf buf) {
            buf.writeDouble(x);
            buf.writeDouble(y);
            buf.writeDouble(z);
            buf.writeFloat(yRot);
            buf.writeFloat(xRot);
            buf.writeBoolean(onGround);
        }
    }

    public static class Rot extends ServerboundMovePlayerPacket {
        public Rot(float yRot, float xRot, boolean onGround) {
            super(0, 0, 0, yRot, xRot, onGround, false, true);
        }

        public static Rot read(FriendlyByteBuf buf) {
            return new Rot(buf.readFloat(), buf.readFloat(), buf.readBoolean());
        }

        @Override
        public void write(FriendlyByteBuf buf) {
            buf.writeFloat(yRot);
            buf.writeFloat(xRot);
            buf.writeBoolean(onGround);
        }
    }
}
