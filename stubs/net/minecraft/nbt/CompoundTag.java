// Stand-in for Minecraft's CompoundTag: typed values by key, written as SNBT text that TagParser reads back.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class CompoundTag implements Tag {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128365_(String key, Tag tag) { values.put(key, tag); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    public void m_128347_(String key, double value) { values.put(key, value); }
    public void m_128350_(String key, float value) { values.put(key, value); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128344_(String key, byte value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void m_128382_(String key, byte[] value) { values.put(key, value); }

    public void m_128362_(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        values.put(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /**
     * A missing or malformed entry gives the all-zero UUID here, while the game's getUUID throws.
     */
    public UUID m_128342_(String key) {
        int[] ints = values.get(key) instanceof int[] array && array.length == 4 ? array : new int[4];
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    private Number number(String key) { return values.get(key) instanceof Number number ? number : 0; }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public byte[] m_128463_(String key) { return values.get(key) instanceof byte[] bytes ? bytes : new byte[0]; }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }
    public Set<String> m_128431_() { return values.keySet(); }
    public boolean m_128441_(String key) { return values.containsKey(key); }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.m_6426_()
                : value instanceof byte[] bytes ? bytes.clone() : value instanceof int[] ints ? ints.clone() : value));
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        // Comparing SNBT text makes two tags with the same entries put in a different order
        // unequal, while the game's CompoundTag compares its entry maps without regard to order.
        return obj instanceof CompoundTag other && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        values.forEach((key, value) -> {
            if (out.length() > 1) out.append(',');
            out.append(PLAIN_KEY.matcher(key).matches() ? key : quote(key)).append(':');
            write(value, out);
        });
        return out.append('}').toString();
    }

    static void write(Object value, StringBuilder out) {
        if (value instanceof Byte b) out.append(b).append('b');
        else if (value instanceof Long l) out.append(l).append('L');
        else if (value instanceof Double d) out.append(d).append('d');
        else if (value instanceof Float f) out.append(f).append('f');
        else if (value instanceof String s) out.append(quote(s));
        else if (value instanceof byte[] bytes) out.append(array("B;", bytes.length, i -> bytes[i] + "B"));
        else if (value instanceof int[] ints) out.append(array("I;", ints.length, i -> String.valueOf(ints[i])));
        else out.append(value);
    }

    private static String array(String prefix, int length, java.util.function.IntFunction<String> item) {
        String[] items = new String[length];
        Arrays.setAll(items, item);
        return "[" + prefix + String.join(",", items) + "]";
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
