// Stand-in for Minecraft's Vec3Argument: three coordinates, each absolute or ~ relative to the source; a whole
// absolute x or z is taken at the block's centre.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Vec3Argument.Coordinates> {
    public record Coordinates(boolean[] relative, double[] values) {
        Vec3 resolve(Vec3 origin) {
            double[] base = {origin.f_82479_, origin.f_82480_, origin.f_82481_};
            double[] out = new double[3];
            for (int i = 0; i < 3; i++) out[i] = relative[i] ? base[i] + values[i] : values[i];
            return new Vec3(out[0], out[1], out[2]);
        }
    }

    public static Vec3Argument m_120841_() {
        return new Vec3Argument();
    }

    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).resolve(context.getSource().m_81371_());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        boolean[] relative = new boolean[3];
        double[] values = new double[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader);
                reader.skip();
            }
            // Only ~ relative and absolute coordinates are read here; the game's Vec3Argument also
            // accepts ^ local coordinates, and this stub has no branch for them.
            relative[i] = reader.canRead() && reader.peek() == '~';
            if (relative[i]) reader.skip();
            int start = reader.getCursor();
            boolean whole = true;
            if (reader.canRead() && reader.peek() != ' ') {
                values[i] = reader.readDouble();
                whole = !reader.getString().substring(start, reader.getCursor()).contains(".");
            } else if (!relative[i]) {
                throw new CommandSyntaxException("Expected double", reader);
            }
            if (!relative[i] && whole && i != 1) values[i] += 0.5;
        }
        return new Coordinates(relative, values);
    }
}
