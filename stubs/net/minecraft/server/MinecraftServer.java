// Stand-in for Minecraft's dedicated server: its levels, the logged-in operator, the tick loop and the console.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.SpaceWorld;
import org.valkyrienskies.core.impl.game.ships.ShipObject;
import org.valkyrienskies.core.internal.world.VsiServerShipWorld;

/**
 * Builds everything in its constructor: it loads tags, reload listeners and commands from the mod
 * roots and world data packs, makes one level per dimension and fills a table of hand-parsed
 * console commands that act on the one logged-in player. Unlike Minecraft's server it has no tick
 * loop of its own, so levels advance only when tickServer is called, as the tick console command
 * does.
 */
public class MinecraftServer {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Map<String, Function<String[], String>> consoleCommands = new LinkedHashMap<>();
    private final Commands commands = new Commands();
    private ServerPlayer player;
    private boolean running = true;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        ServerLifecycleHooks.setCurrentServer(this);
        List<Path> packs = new ArrayList<>(ModLoader.MOD_ROOTS);
        // Only folders under datapacks count, in name order; Minecraft also reads zipped packs and
        // orders them by the world's enabled pack list.
        try (Stream<Path> datapacks = Files.isDirectory(worldFolder.resolve("datapacks")) ? Files.list(worldFolder.resolve("datapacks")) : Stream.empty()) {
            packs.addAll(datapacks.filter(Files::isDirectory).sorted().toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ResourceManager resourceManager = ResourceManager.of(packs);
        TagLoader.loadAll(resourceManager);
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reload);
        reload.listeners.forEach(listener -> listener.reload(resourceManager));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        // Only ServerAboutToStartEvent is posted; Minecraft's server also posts
        // ServerStartingEvent and ServerStartedEvent as it comes up.
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        RegistryDataLoader.Loaded registries = RegistryDataLoader.load(resourceManager);
        registries.errors().forEach((key, error) -> System.out.println("Failed to load " + key + ": " + error));
        // The overworld's height range is fixed here, not taken from a loaded dimension type as in
        // Minecraft.
        DimensionType overworldType = new DimensionType(-64, 384);
        createLevel(OVERWORLD, overworldType);
        registries.dimensions().entries().forEach((id, stem) -> {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            DimensionType type = registries.dimensionTypes().get(stem.type());
            if (!levels.containsKey(key)) createLevel(key, type == null ? overworldType : type);
        });
        consoleCommands.put("stop", args -> {
            stop();
            return "Stopping the server";
        });
        consoleCommands.put("save", args -> {
            saveAll();
            return "Saved the game";
        });
        consoleCommands.put("tick", args -> {
            int count = Integer.parseInt(args[1]);
            for (int i = 0; i < count; i++) tickServer();
            return "Ran " + count + " ticks";
        });
        consoleCommands.put("setblock", args -> {
            BlockPos pos = blockPos(args, 1);
            String block = String.join(" ", Arrays.copyOfRange(args, 4, args.length));
            String nbt = block.contains("{") ? block.substring(block.indexOf('{')) : null;
            BlockState state = BlockStateParser.parse(nbt == null ? block : block.substring(0, block.indexOf('{')));
            if (state == null) return "Unknown block type '" + block + "'";
            Level level = player.m_9236_();
            if (!level.m_7731_(pos, state, 2)) return "Could not set the block";
            BlockEntity blockEntity = level.m_7702_(pos);
            try {
                if (nbt != null && blockEntity != null) blockEntity.m_142466_(TagParser.m_129359_(nbt));
            } catch (Exception e) {
                return "Invalid block data " + nbt + ": " + e.getMessage();
            } finally {
                // The neighbours and the clients hear of the block once its data is in, as the game's setblock does.
                level.updateNeighborsAt(pos, state.m_60734_());
                level.m_7260_(pos, state, state, 3);
            }
            return "Changed the block at " + pos;
        });
        // Puts the new stack in the main hand and moves the old one into the inventory;
        // Minecraft's give takes targets first and adds the stack to the inventory.
        consoleCommands.put("give", args -> {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(args[1]));
            if (item == null) return "Unknown item '" + args[1] + "'";
            ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, args.length > 2 ? Integer.parseInt(args[2]) : 1));
            if (!held.m_41619_()) player.inventory.add(held);
            return "Gave " + player.m_21120_(InteractionHand.MAIN_HAND) + " to Dev";
        });
        consoleCommands.put("use", args -> {
            if (args.length == 1) {
                ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
                return "Used " + held + ": " + held.m_41720_().use(player.m_9236_(), player, InteractionHand.MAIN_HAND);
            }
            BlockHitResult hit = clickedFace(args);
            if (hit == null) return "Unknown face '" + args[4] + "'";
            BlockPos pos = hit.m_82425_();
            Direction face = hit.m_82434_();
            Level level = player.m_9236_();
            ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
            String used = stack.toString();
            BlockState state = level.m_8055_(pos);
            InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
            if (!result.m_19077_() && !stack.m_41619_()) result = stack.m_41661_(new UseOnContext(level, player, InteractionHand.MAIN_HAND, hit));
            return "Used " + used + " on " + pos + " " + face + ": " + result;
        });
        consoleCommands.put("tp", args -> {
            ServerLevel level = args.length > 4 ? m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(args[1]))) : (ServerLevel) player.m_9236_();
            if (level == null) return "Unknown dimension " + args[1];
            double[] xyz = position(args, args.length > 4 ? 2 : 1);
            if (level == player.m_9236_()) player.m_6034_(xyz[0], xyz[1], xyz[2]);
            else player.m_264318_(level, xyz[0], xyz[1], xyz[2], Set.of(), player.m_146908_(), player.m_146909_());
            return "Teleported Dev to " + level.m_46472_().m_135782_() + " " + xyz[0] + ", " + xyz[1] + ", " + xyz[2];
        });
        consoleCommands.put("ship", args -> {
            VsiServerShipWorld ships = VsiServerShipWorld.of(this);
            if (args[1].equals("assemble")) {
                ShipObject ship = ships.assemble((ServerLevel) player.m_9236_(), blockPos(args, 2), blockPos(args, 5));
                return ship == null ? "No blocks to assemble" : "Assembled ship " + ship.getId() + " of " + (int) (ship.getInertiaData().getMass() / 1000) + " blocks";
            }
            ShipObject ship = ships.ships().stream().filter(s -> s.getId() == Long.parseLong(args[2])).findFirst().orElse(null);
            if (ship == null) return "No ship " + args[2];
            if (args[1].equals("push")) ship.velocity.set(Double.parseDouble(args[3]), Double.parseDouble(args[4]), Double.parseDouble(args[5]));
            return "Ship " + ship.getId() + " in " + ship.getChunkClaimDimension() + ": position " + ship.getTransform().getPositionInWorld()
                    + ", velocity " + ship.getVelocity() + ", drag " + (ship.isDragEnabled() ? "on" : "off");
        });
        consoleCommands.put("data", args -> {
            if (args.length == 5 && args[2].equals("body")) {
                SpaceWorld spaceWorld = SpaceWorld.getSpaceWorldServer(args[3]);
                CelestialBody body = spaceWorld == null ? null : spaceWorld.getCelestialBody(args[4]);
                if (body == null) return "No body " + args[4] + " in " + args[3];
                return body.getName() + " in " + args[3] + ": position " + body.getPos() + ", speed " + body.speed() + ", rotation " + body.getRotate();
            }
            if (args.length == 4 && args[2].equals("entity") && args[3].equals("@p")) {
                return "Dev has the following entity data: " + player.m_20240_(new CompoundTag());
            }
            if (args.length < 6 || !args[1].equals("get") || !args[2].equals("block")) return "Usage: data get block <x> <y> <z>";
            BlockPos pos = blockPos(args, 3);
            BlockState state = player.m_9236_().m_8055_(pos);
            BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
            if (blockEntity == null) return pos + " is " + state + "; the target block is not a block entity";
            return pos + " is " + state + " and has the following block data: " + blockEntity.m_187480_();
        });
    }

    protected ServerLevel createLevel(ResourceKey<Level> dimension, DimensionType type) {
        ResourceLocation id = dimension.m_135782_();
        // Every other level goes under dimensions/<namespace>/<path>, while Minecraft keeps the
        // nether in DIM-1 and the end in DIM1.
        Path folder = dimension == OVERWORLD ? worldFolder : worldFolder.resolve("dimensions").resolve(id.m_135827_()).resolve(id.m_135815_());
        ServerLevel level = new ServerLevel(this, dimension, type, folder);
        levels.put(dimension, level);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        return level;
    }

    /** Logs in the console's operator player in the overworld. */
    public ServerPlayer login(String name) {
        return login(name, joining -> {});
    }

    /** Logs the player in; beforeJoin attaches a client to its connection before the level is sent. */
    public ServerPlayer login(String name, java.util.function.Consumer<ServerPlayer> beforeJoin) {
        player = new ServerPlayer(this, m_129783_(), name, 4);
        beforeJoin.accept(player);
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        // The console's player flies, so nothing pulls it down while no client moves it.
        player.m_150110_().f_35935_ = true;
        playerList.m_11314_().add(player);
        m_129783_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public ServerLevel m_129783_() { return levels.get(OVERWORLD); }
    public Collection<ServerLevel> m_129785_() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }
    public boolean isRunning() { return running; }

    /**
     * Posts only level tick events and passes a time check that is always true; Minecraft's server
     * tick also posts ServerTickEvent and ticks players and connections.
     */
    public void tickServer() {
        for (ServerLevel level : levels.values().toArray(ServerLevel[]::new)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
            level.tick(() -> true);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
        }
    }

    public void saveAll() {
        levels.values().forEach(ServerLevel::save);
    }

    /**
     * Posts no ServerStoppedEvent and closes no level, both of which Minecraft's shutdown does
     * after saving.
     */
    public void stop() {
        if (!running) return;
        running = false;
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        saveAll();
    }

    /** Runs one console line and returns what it printed. */
    public String runCommand(String line) {
        String[] args = line.trim().split("\\s+");
        Function<String[], String> command = consoleCommands.get(args[0]);
        if (command == null) {
            // Other lines go to the command dispatcher as the player Dev at permission level 4,
            // where Minecraft runs console commands as the server's own source.
            String error = commands.performCommand(new CommandSourceStack(player, player.m_20182_(), (ServerLevel) player.m_9236_(), 4), line.trim());
            return error == null ? "" : error;
        }
        try {
            return command.apply(args);
        } catch (RuntimeException e) {
            return "Incorrect argument for command: " + line + " (" + e + ")";
        }
    }

    /** A position from three console arguments, where ~ is relative to the player. */
    private double[] position(String[] args, int from) {
        double[] xyz = {player.m_20185_(), player.m_20186_(), player.m_20189_()};
        for (int i = 0; i < 3; i++) {
            String arg = args[from + i];
            xyz[i] = arg.startsWith("~") ? xyz[i] + (arg.length() > 1 ? Double.parseDouble(arg.substring(1)) : 0) : Double.parseDouble(arg);
        }
        return xyz;
    }

    /** A right click's hit on a face of a block, from the console arguments x y z face; null for an unknown face. */
    public BlockHitResult clickedFace(String[] args) {
        BlockPos pos = blockPos(args, 1);
        Direction face = Direction.m_122402_(args[4]);
        return face == null ? null : new BlockHitResult(new Vec3(pos.m_123341_() + 0.5 + face.m_122429_() * 0.5,
                pos.m_123342_() + 0.5 + face.m_122430_() * 0.5, pos.m_123343_() + 0.5 + face.m_122431_() * 0.5), face, pos, false);
    }

    private BlockPos blockPos(String[] args, int from) {
        double[] xyz = position(args, from);
        return BlockPos.m_274561_(xyz[0], xyz[1], xyz[2]);
    }
}
