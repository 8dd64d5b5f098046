// Stand-in for Brigadier's StringReader: a cursor over a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) skip();
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    public String readString() throws CommandSyntaxException {
        // Only a double quote opens a quoted string here; Brigadier also accepts single quotes.
        if (!canRead() || peek() != '"') return readUnquotedString();
        skip();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == '\\' && canRead()) out.append(read());
            else if (c == '"') return out.toString();
            else out.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string", this);
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-' || peek() == 'e' || peek() == 'E')) skip();
        String number = string.substring(start, cursor);
        if (number.isEmpty()) throw new CommandSyntaxException("Expected double", this);
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid double '" + number + "'", this);
        }
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        // Reads unquoted text only, so a quoted "true" fails here. Brigadier's readBoolean goes
        // through readString and accepts quotes.
        String value = readUnquotedString();
        if (value.isEmpty()) throw new CommandSyntaxException("Expected bool", this);
        if (value.equals("true")) return true;
        if (value.equals("false")) return false;
        cursor = start;
        throw new CommandSyntaxException("Invalid bool, expected true or false but found '" + value + "'", this);
    }
}
