// Stand-in for Minecraft's SNBT parser: reads back the text form that CompoundTag writes.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class TagParser {
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    /**
     * Failures are thrown as a plain Exception, where the game's parser throws a
     * CommandSyntaxException.
     */
    public static CompoundTag m_129359_(String text) throws Exception {
        TagParser parser = new TagParser(text);
        CompoundTag tag = parser.compound();
        parser.skip();
        if (parser.pos != text.length()) throw parser.error("Trailing data");
        return tag;
    }

    private Exception error(String message) {
        return new Exception(message + " at: " + text.substring(0, Math.min(pos, text.length())) + "<--[HERE]");
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private void expect(char c) throws Exception {
        skip();
        if (pos >= text.length() || text.charAt(pos) != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private boolean peek(char c) {
        skip();
        return pos < text.length() && text.charAt(pos) == c;
    }

    private CompoundTag compound() throws Exception {
        expect('{');
        CompoundTag tag = new CompoundTag();
        while (!peek('}')) {
            // Only double-quoted strings are read; the game's parser also accepts single quotes.
            String key = peek('"') ? quoted() : word();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.values.put(key, value());
            if (!peek(',')) break;
            pos++;
        }
        expect('}');
        return tag;
    }

    private Object value() throws Exception {
        skip();
        if (peek('{')) return compound();
        if (peek('"')) return quoted();
        if (peek('[')) return array();
        String word = word();
        if (word.isEmpty()) throw error("Expected value");
        char suffix = Character.toLowerCase(word.charAt(word.length() - 1));
        String number = word.substring(0, word.length() - 1);
        try {
            // No short suffix exists here: 5s stays the string "5s", where the game reads a short.
            return switch (suffix) {
                case 'b' -> Byte.parseByte(number);
                case 'l' -> Long.parseLong(number);
                case 'd' -> Double.parseDouble(number);
                case 'f' -> Float.parseFloat(number);
                default -> word.equals("true") || word.equals("false") ? (byte) (word.equals("true") ? 1 : 0)
                        : word.matches("-?\\d+") ? (Object) Integer.parseInt(word) : word.contains(".") ? (Object) Double.parseDouble(word) : word;
            };
        } catch (NumberFormatException e) {
            return word;
        }
    }

    private Object array() throws Exception {
        expect('[');
        int start = pos;
        String type = word();
        if (!peek(';')) {
            pos = start;
            ListTag list = new ListTag();
            while (!peek(']')) {
                list.add(value());
                if (!peek(',')) break;
                pos++;
            }
            expect(']');
            return list;
        }
        expect(';');
        List<String> items = new ArrayList<>();
        while (!peek(']')) {
            items.add(word().replaceAll("[BbLl]$", ""));
            if (!peek(',')) break;
            pos++;
        }
        expect(']');
        if (type.equals("B")) {
            byte[] bytes = new byte[items.size()];
            for (int i = 0; i < bytes.length; i++) bytes[i] = Byte.parseByte(items.get(i));
            return bytes;
        }
        if (type.equals("I")) return items.stream().mapToInt(Integer::parseInt).toArray();
        throw error("Unknown array type " + type);
    }

    private String word() {
        skip();
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "._+-".indexOf(text.charAt(pos)) >= 0)) pos++;
        return text.substring(start, pos);
    }

    private String quoted() throws Exception {
        expect('"');
        StringBuilder out = new StringBuilder();
        while (pos < text.length() && text.charAt(pos) != '"') {
            char c = text.charAt(pos++);
            out.append(c == '\\' && pos < text.length() ? text.charAt(pos++) : c);
        }
        expect('"');
        return out.toString();
    }
}
