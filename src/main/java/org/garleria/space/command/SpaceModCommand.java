/*
 * Registers a "space" command tree with Brigadier when commands are registered. It has three
 * "physical orbit" subcommands that pause the orbit thread, scale its tick time, or move a named
 * celestial body, and a test subcommand that adds a meteoroid at a given position. Every executor
 * acts only when the source entity is a ServerPlayer and that player passes a check with the value
 * 2. Every executor returns 0 whether or not it changed anything.
 */
package org.garleria.space.command;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.garleria.space.config.SpaceModCommonConfig;
import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.SpaceWorld;
import org.garleria.space.util.classes.celestial_body.Meteoroid;
import org.garleria.space.util.helper.OrbitPhysicalThread;
import org.joml.Quaterniond;
import org.joml.Vector3d;

@Mod.EventBusSubscriber
public class SpaceModCommand {
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // The requirement lambda is applied to the root node, so it gates every subcommand under
        // "space" before any executor's own player check runs.
        LiteralArgumentBuilder<CommandSourceStack> main_command = Commands.m_82127_("space").requires(source -> source.m_6761_(2));
        // Brigadier merges literal children that share a name, so each "physical orbit" branch
        // added by its own then call ends up under one shared path.
        main_command.then(Commands.m_82127_("physical").then(Commands.m_82127_("orbit").then(Commands.m_82127_("pause").then(Commands.m_82129_("state", BoolArgumentType.bool()).executes(arguments -> {
            Entity sourceEntity = arguments.getSource().m_81373_();
            // Sources without a ServerPlayer entity, such as the server console, fall through to
            // the return without changing anything.
            if (sourceEntity instanceof ServerPlayer serverPlayer) {
                if (!serverPlayer.m_20310_(2)) {
                    return 0;
                }

                // Writes a static field, so the pause applies globally to OrbitPhysicalThread and
                // not to any one world.
                OrbitPhysicalThread.pause = BoolArgumentType.getBool(arguments, "state");
            }

            return 0;
        })))));
        main_command.then(Commands.m_82127_("physical").then(Commands.m_82127_("orbit").then(Commands.m_82127_("speed").then(Commands.m_82129_("speed_count", DoubleArgumentType.doubleArg()).executes(arguments -> {
            Entity sourceEntity = arguments.getSource().m_81373_();
            if (sourceEntity instanceof ServerPlayer serverPlayer) {
                if (!serverPlayer.m_20310_(2)) {
                    return 0;
                }

                // For example, with a configured tick time of 50 and speed_count 2, core_time is
                // 100. A negative factor passes through unchanged.
                double core_time = SpaceModCommonConfig.Core_TICK_TIME.get() * DoubleArgumentType.getDouble(arguments, "speed_count");
                // Only an exact product of 0.0 is replaced, by 1.0. So speed_count 0 gives a tick
                // time of 1.0 rather than 0, whatever the configured value.
                OrbitPhysicalThread.core_tick_time = core_time == 0.0 ? 1.0 : core_time;
            }

            return 0;
        })))));
        main_command.then(Commands.m_82127_("physical").then(Commands.m_82127_("orbit").then(Commands.m_82127_("teleport").then(Commands.m_82129_("name", StringArgumentType.string()).then(Commands.m_82129_("pos", Vec3Argument.m_120841_()).executes(arguments -> {
            Entity sourceEntity = arguments.getSource().m_81373_();
            if (sourceEntity instanceof ServerPlayer serverPlayer) {
                // The space world is taken from the player's own level. Running the command from a
                // level with no space world does nothing.
                SpaceWorld spaceWorld = SpaceWorld.getSpaceWorldServer(serverPlayer.m_9236_());
                if (spaceWorld == null) {
                    return 0;
                }

                if (!serverPlayer.m_20310_(2)) {
                    return 0;
                }

                CelestialBody celestialBody = spaceWorld.getCelestialBody(StringArgumentType.getString(arguments, "name"));
                Vec3 pos = Vec3Argument.m_120844_(arguments, "pos");
                // An unknown body name is ignored silently. The position is converted from
                // Minecraft space coordinates into the space world's own coordinates before the
                // move.
                if (celestialBody != null) {
                    celestialBody.moveTo(spaceWorld.convertMinecraftSpaceVectorToSpaceVector(pos));
                }
            }

            return 0;
        }))))));
        main_command.then(Commands.m_82127_("test").then(Commands.m_82127_("summon").then(Commands.m_82127_("meteoroid").then(Commands.m_82127_("summon").then(Commands.m_82129_("pos", Vec3Argument.m_120841_()).executes(arguments -> {
            Entity sourceEntity = arguments.getSource().m_81373_();
            if (sourceEntity instanceof ServerPlayer serverPlayer) {
                SpaceWorld spaceWorld = SpaceWorld.getSpaceWorldServer(serverPlayer.m_9236_());
                if (spaceWorld == null) {
                    return 0;
                }

                if (!serverPlayer.m_20310_(2)) {
                    return 0;
                }

                Vector3d space_pos = spaceWorld.convertMinecraftSpaceVectorToSpaceVector(Vec3Argument.m_120844_(arguments, "pos"));
                // Each meteoroid gets the fixed name "text", an identity rotation and the fixed
                // value 10000.0. Repeated summons therefore share a name.
                Meteoroid meteoroid = new Meteoroid(spaceWorld.WorldID.toString(), "text", space_pos, new Quaterniond(), 10000.0);
                spaceWorld.putCelestialBody(meteoroid);
            }

            return 0;
        }))))));
        // register builds the node tree from the builder at this point, so every then call has to
        // come before it.
        event.getDispatcher().register(main_command);
    }
}
