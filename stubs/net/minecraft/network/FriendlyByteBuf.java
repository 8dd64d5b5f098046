// Stand-in for Minecraft's FriendlyByteBuf: the game's packet encodings over a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import org.joml.Quaternionf;

/**
 * Wraps a ByteBuf without being one, unlike the game's FriendlyByteBuf, which extends ByteBuf.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf source() { return source; }
    public int readableBytes() { return source.readableBytes(); }
    public void writeBoolean(boolean value) { source.writeBoolean(value); }
    public boolean readBoolean() { return source.readBoolean(); }
    public void writeByte(int value) { source.writeByte(value); }
    public byte readByte() { return source.readByte(); }
    public void writeShort(int value) { source.writeShort(value); }
    public short readShort() { return source.readShort(); }
    public void writeInt(int value) { source.writeInt(value); }
    public int readInt() { return source.readInt(); }
    public void writeLong(long value) { source.writeLong(value); }
    public long readLong() { return source.readLong(); }
    public void writeFloat(float value) { source.writeFloat(value); }
    public float readFloat() { return source.readFloat(); }
    public void writeDouble(double value) { source.writeDouble(value); }
    public double readDouble() { return source.readDouble(); }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 127) << shift;
            if ((b & 128) == 0) return value;
        }
    }

    public FriendlyByteBuf m_130087_(byte[] bytes) {
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public byte[] m_130052_() {
        int length = m_130242_();
        if (length < 0 || length > source.readableBytes()) throw new RuntimeException("ByteArray with size " + length + " is bigger than allowed");
        byte[] bytes = new byte[length];
        source.readBytes(bytes);
        return bytes;
    }

    public FriendlyByteBuf m_130089_(int[] ints) {
        m_130130_(ints.length);
        for (int i : ints) m_130130_(i);
        return this;
    }

    public int[] m_130100_() {
        int length = m_130242_();
        if (length < 0 || length > source.readableBytes()) throw new RuntimeException("VarIntArray with size " + length + " is bigger than allowed");
        int[] ints = new int[length];
        for (int i = 0; i < length; i++) ints[i] = m_130242_();
        return ints;
    }

    public FriendlyByteBuf m_130091_(long[] longs) {
        m_130130_(longs.length);
        for (long l : longs) source.writeLong(l);
        return this;
    }

    public long[] m_178381_() {
        int length = m_130242_();
        if (length < 0 || length * 8L > source.readableBytes()) throw new RuntimeException("LongArray with size " + length + " is bigger than allowed");
        long[] longs = new long[length];
        for (int i = 0; i < length; i++) longs[i] = source.readLong();
        return longs;
    }

    public void writeQuaternion(Quaternionf q) {
        writeFloat(q.x);
        writeFloat(q.y);
        writeFloat(q.z);
        writeFloat(q.w);
    }

    public Quaternionf m_269131_() {
        return new Quaternionf(readFloat(), readFloat(), readFloat(), readFloat());
    }
}
