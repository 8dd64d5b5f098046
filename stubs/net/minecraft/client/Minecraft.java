// Stand-in for Minecraft's client: the instance the client start makes (there is none on a dedicated server). It owns
// the window, the level and player the server feeds, ticks them with the client tick events, and draws frames.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    /**
     * Always false here; Minecraft's is true on macOS.
     */
    public static final boolean f_91002_ = false;
    static Minecraft instance;
    public final Options f_91066_ = new Options();
    private final Window window = new Window(854, 480);
    private RenderTarget mainRenderTarget;
    public GameRenderer f_91063_;
    public final LevelRenderer f_91060_ = new LevelRenderer();
    public final Font f_91062_ = new Font();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Entity cameraEntity;
    public Screen f_91080_;
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /** The renderers of block entity types, made at the resource load. */
    public final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    private float partialTick = 1.0F;

    /** Opens the window with its OpenGL context on this thread, which becomes the render thread. */
    public Minecraft() {
        instance = this;
        window.open();
        mainRenderTarget = new TextureTarget(window.m_85441_(), window.m_85442_(), true, f_91002_);
        f_91063_ = new GameRenderer(this);
    }

    public static Minecraft m_91087_() { return instance; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    public Window m_91268_() { return window; }
    public RenderTarget m_91385_() { return mainRenderTarget; }
    public Object m_91097_() { return null; }
    public Object m_91098_() { return null; }
    public ModelManager m_91304_() { return modelManager; }
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) { return TextureAtlasSprite::new; }
    public float getPartialTick() { return partialTick; }
    public Entity m_91288_() { return cameraEntity; }
    public boolean m_91299_() { return f_91066_.reducedDebugInfo; }
    public void m_91118_(Entity entity) { cameraEntity = entity; }

    /** A new level holds no camera yet; the renderer takes the player at the next frame. */
    public void m_91156_(ClientLevel level) {
        f_91073_ = level;
        cameraEntity = null;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(window.m_85445_(), window.m_85446_());
    }

    /** Queues work for the client thread, which runs it at its next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** One client tick: the queued packets' work, then the level, its players and the renderer. */
    public void tick() {
        runTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) {
            f_91073_.tickTime();
            // Only players tick here; Minecraft's client level ticks all its entities.
            for (var player : f_91073_.m_6907_().toArray(new net.minecraft.world.entity.player.Player[0])) {
                player.setOldPosAndRot();
                player.tick();
            }
            if (f_91080_ instanceof ReceivingLevelScreen && f_91073_.m_6907_().contains(f_91074_)) m_91152_(null);
        }
        f_91063_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** The HUD: the hotbar, then with the debug screen on its game information; mods draw after each part. */
    private void renderHud(GuiGraphics graphics, float partialTick) {
        // Posts only Post, and for two overlays; Forge posts Pre and Post around every overlay.
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, new NamedGuiOverlay(new ResourceLocation("hotbar")), partialTick));
        if (f_91066_.f_92063_) {
            new DebugScreenOverlay(this).render(graphics);
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, new NamedGuiOverlay(new ResourceLocation("debug_text")), partialTick));
        }
    }

    /** Draws one frame at the given point between ticks; the render record then holds what it drew. */
    public void renderFrame(float partialTick) {
        this.partialTick = partialTick;
        RenderSystem.DRAWS.clear();
        mainRenderTarget.m_83947_(true);
        if (f_91073_ != null) f_91063_.renderLevel(partialTick, System.nanoTime(), new PoseStack());
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.m_85446_());
        // Skips the HUD while a screen is open; Minecraft draws it beneath the screen.
        if (f_91073_ != null && f_91080_ == null) renderHud(graphics, partialTick);
        if (f_91080_ != null) {
            f_91080_.render(graphics, 0, 0, partialTick);
            // Only Post here; Forge also posts ScreenEvent.Render.Pre, which can cancel the draw.
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(f_91080_, graphics, partialTick));
        }
        graphics.drawn.forEach(RenderSystem::record);
        window.m_85435_();
    }
}
