// Stand-in for Brigadier's CommandSyntaxException: a command that does not parse, with where it stopped.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, StringReader reader) {
        super(message);
        this.input = reader.getString();
        this.cursor = reader.getCursor();
    }

    public int getCursor() { return cursor; }

    /** The message, then the input up to where it stopped, as the game's console shows it. */
    @Override
    public String getMessage() {
        // Shows all the input before the cursor; Brigadier's shows at most the last ten
        // characters, after "...".
        return super.getMessage() + " at position " + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
