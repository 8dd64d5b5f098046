// Stand-in for Brigadier's CommandNode: a literal or an argument, its children, its command and who may use it.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    final String name;
    final ArgumentType<?> type;
    Command<S> command;
    final Predicate<S> requirement;
    final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() { return name; }
    public Command<S> getCommand() { return command; }
    public Map<String, CommandNode<S>> getChildren() { return children; }
    public boolean isArgument() { return type != null; }
    public boolean canUse(S source) { return requirement.test(source); }

    /** Adds a child; a child of the same name is merged into the one already there. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) existing.command = node.command;
        node.children.values().forEach(existing::addChild);
    }

    /** The literal word, or the argument's value, read at the reader's cursor. */
    public Object parse(StringReader reader) throws CommandSyntaxException {
        if (type != null) return type.parse(reader);
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        if (!word.equals(name)) {
            reader.setCursor(start);
            // A wrong word reports an unknown command here; Brigadier's literal node throws
            // "Expected literal" with the literal's name.
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", reader);
        }
        return null;
    }
}
