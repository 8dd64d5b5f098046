// Stand-in for Minecraft's Commands: the server's command dispatcher and its builders.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** Runs a command line and returns the error the console shows, or null when it ran. */
    public String performCommand(CommandSourceStack source, String command) {
        // Minecraft's version sends the error to the source instead of returning it.
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
            return null;
        } catch (CommandSyntaxException e) {
            return e.getMessage();
        }
    }
}
