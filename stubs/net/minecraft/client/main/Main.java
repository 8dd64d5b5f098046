// Stand-in for Minecraft's client start: as singleplayer does, it runs the stand-in server in this process, joins
// its player through a client that the server's packets feed, and draws frames in a hidden window. Console lines are
// the server's, plus: tick N (server and client), frame N, look <yaw> <pitch>, key F3, config <path> <value>, record,
// screen <title|mods|creative <tab>|none>, click <x> <y>, scroll <0..1>; use x y z face runs the block's use on the
// client too.
package net.minecraft.client.main;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.gui.ModListScreen;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    public final MinecraftServer server;
    public final Minecraft minecraft;
    public final ServerPlayer serverPlayer;

    public static void main(String[] args) throws Exception {
        // Only a leading "--world <dir>" pair is read here and any other argument is ignored,
        // while the game's start parses named options.
        Main client = new Main(Path.of(args.length > 1 && args[0].equals("--world") ? args[1] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (client.server.isRunning() && (line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            String output = client.runCommand(line);
            if (!output.isEmpty()) System.out.println(output);
        }
        client.server.stop();
        System.exit(0);
    }

    public Main(Path world) throws Exception {
        ModLoader.loadMods(Dist.CLIENT);
        minecraft = new Minecraft();
        loadResources(minecraft);
        server = net.minecraft.server.Main.start(world, player -> {
            Connection toServer = new Connection();
            toServer.packetReceiver = packet -> player.f_8906_.handle(packet);
            ClientPacketListener listener = new ClientPacketListener(minecraft, toServer);
            player.connection.packetReceiver = listener::receive;
            player.connection.receiver = listener::receive;
        });
        serverPlayer = server.m_6846_().m_11314_().get(0);
        tick(1);
        if (minecraft.f_91074_ != null) minecraft.f_91074_.m_150110_().f_35935_ = serverPlayer.m_150110_().f_35935_;
        System.out.println("Client joined " + minecraft.f_91073_.m_46472_().m_135782_() + " as " + minecraft.f_91074_.getName());
    }

    /**
     * The client's resource load, as the mods register into it: shaders, block entity renderers, model layers and the
     * layers of the player renderers, then the models: each block state's and the extra ones the mods name are baked
     * (as placeholders) and the mods may change the result.
     */
    static void loadResources(Minecraft minecraft) {
        ModLoader.MOD_BUSES.values().forEach(bus -> bus.post(new RegisterShadersEvent()));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        ModelEvent.RegisterAdditional additional = new ModelEvent.RegisterAdditional();
        for (IEventBus bus : ModLoader.MOD_BUSES.values()) {
            bus.post(renderers);
            bus.post(layers);
            bus.post(additional);
        }
        renderers.blockEntityRenderers.forEach((type, provider) -> minecraft.blockEntityRenderers.put(type, provider.create(new BlockEntityRendererProvider.Context())));
        Map<String, PlayerRenderer> skins = new LinkedHashMap<>(Map.of("default", new PlayerRenderer(), "slim", new PlayerRenderer()));
        EntityRenderersEvent.AddLayers addLayers = new EntityRenderersEvent.AddLayers(new EntityModelSet(layers.layers), skins);
        ModLoader.MOD_BUSES.values().forEach(bus -> bus.post(addLayers));
        minecraft.f_91063_.playerRenderer = skins.get("default");
        List<ResourceLocation> models = new ArrayList<>(additional.models);
        for (Block block : ForgeRegistries.BLOCKS) {
            for (BlockState state : block.m_49965_().m_61056_()) models.add(BlockRenderDispatcher.m_110895_(state));
        }
        Map<ResourceLocation, BakedModel> baked = minecraft.m_91304_().bake(models);
        ModelEvent.ModifyBakingResult result = new ModelEvent.ModifyBakingResult(baked);
        ModLoader.MOD_BUSES.values().forEach(bus -> bus.post(result));
        minecraft.m_91304_().setModels(baked);
    }

    /** One game tick: the server's, then the client's, which handles what the server sent. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            // Server and client tick in turn on this one thread, so each client tick sees every
            // packet sent by the server tick just before it; in the game the integrated server
            // ticks on its own thread.
            server.tickServer();
            minecraft.tick();
        }
    }

    /** A client command, or the server's; a bad argument is answered as the server's console does. */
    public String runCommand(String line) {
        try {
            return clientCommand(line);
        } catch (RuntimeException e) {
            return "Incorrect argument for command: " + line + " (" + e + ")";
        }
    }

    private String clientCommand(String line) {
        String[] args = line.trim().split("\\s+");
        switch (args[0]) {
            case "tick" -> {
                tick(Integer.parseInt(args[1]));
                return "Ran " + args[1] + " ticks";
            }
            case "frame" -> {
                int count = args.length > 1 ? Integer.parseInt(args[1]) : 1;
                // Every frame is drawn at partial tick 1, the end of the last tick, whereas the
                // game interpolates between ticks by the time elapsed.
                for (int i = 0; i < count; i++) minecraft.renderFrame(1.0F);
                return "Rendered " + count + " frames, " + RenderSystem.DRAWS.size() + " draws in the last";
            }
            case "record" -> {
                return String.join("\n", new ArrayList<>(RenderSystem.DRAWS));
            }
            case "look" -> {
                minecraft.f_91074_.m_146922_(Float.parseFloat(args[1]));
                minecraft.f_91074_.m_146926_(Float.parseFloat(args[2]));
                return "Looking at yaw " + args[1] + ", pitch " + args[2];
            }
            case "key" -> {
                if (!args[1].equals("F3")) return "Unknown key " + args[1];
                minecraft.f_91066_.f_92063_ = !minecraft.f_91066_.f_92063_;
                return "Debug screen " + (minecraft.f_91066_.f_92063_ ? "on" : "off");
            }
            case "screen" -> {
                minecraft.m_91152_(switch (args[1]) {
                    case "title" -> new TitleScreen();
                    case "mods" -> new ModListScreen(null);
                    case "creative" -> new CreativeModeInventoryScreen(ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation(args[2])));
                    default -> null;
                });
                return minecraft.f_91080_ == null ? "No screen" : "Opened " + minecraft.f_91080_.getClass().getSimpleName();
            }
            case "click" -> {
                if (minecraft.f_91080_ != null) minecraft.f_91080_.mouseClicked(Double.parseDouble(args[1]), Double.parseDouble(args[2]), 0);
                return "Clicked at " + args[1] + ", " + args[2] + (Util.OPENED.isEmpty() ? "" : "; links opened: " + Util.OPENED);
            }
            case "scroll" -> {
                if (!(minecraft.f_91080_ instanceof CreativeModeInventoryScreen creative)) return "No creative inventory open";
                creative.f_98508_ = Float.parseFloat(args[1]);
                return "Scrolled to " + args[1];
            }
            case "config" -> {
                return setConfig(args[1], args[2]);
            }
            default -> {
                if (args[0].equals("use") && args.length > 4) useOnClient(server.clickedFace(args));
                String output = server.runCommand(line);
                minecraft.tick();
                return output;
            }
        }
    }

    /** A right click on a block runs its use on the client's level with the client's player first, as the game's client does. */
    private void useOnClient(BlockHitResult hit) {
        if (hit == null) return;
        BlockState state = minecraft.f_91073_.m_8055_(hit.m_82425_());
        state.m_60734_().m_6227_(state, minecraft.f_91073_, hit.m_82425_(), minecraft.f_91074_, InteractionHand.MAIN_HAND, hit);
    }

    @SuppressWarnings("unchecked")
    private static String setConfig(String path, String value) {
        for (ModConfig config : ModLoadingContext.get().configs) {
            ForgeConfigSpec.ConfigValue<Object> entry = (ForgeConfigSpec.ConfigValue<Object>) config.spec().getValues().get(path);
            if (entry == null) continue;
            Object old = entry.getDefault();
            entry.set(old instanceof Boolean ? Boolean.parseBoolean(value) : old instanceof Integer ? Integer.parseInt(value)
                    : old instanceof Double ? Double.parseDouble(value) : value);
            return "Set " + path + " to " + entry.get();
        }
        return "No config value " + path;
    }
}
