// Stand-in for Brigadier's CommandDispatcher: parses a command line along the tree of registered commands and runs
// the command it reaches; literals are tried before arguments, and nodes the source may not use are left out.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }


    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (true) {
            reader.skipWhitespace();
            if (!reader.canRead()) break;
            List<CommandNode<S>> children = new ArrayList<>(node.getChildren().values());
            children.sort((a, b) -> Boolean.compare(a.isArgument(), b.isArgument()));
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            // The first child that parses is taken with no backtracking, so if later input then
            // fails, no other child is tried. Brigadier parses every relevant child and keeps the
            // best result.
            for (CommandNode<S> child : children) {
                if (!child.canUse(source)) continue;
                StringReader attempt = new StringReader(reader);
                try {
                    Object value = child.parse(attempt);
                    if (attempt.canRead() && attempt.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", attempt);
                    }
                    if (child.isArgument()) arguments.put(child.getName(), value);
                    reader.setCursor(attempt.getCursor());
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    if (error == null || child.isArgument()) error = e;
                }
            }
            if (next == null) {
                throw error != null && node != root ? error : new CommandSyntaxException("Unknown or incomplete command, see below for error", reader);
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", reader);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
