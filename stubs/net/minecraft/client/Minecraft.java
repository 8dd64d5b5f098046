// Stand-in for Minecraft's client: the instance the client start makes; there is none on a dedicated server.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;

public class Minecraft {
    public static final boolean f_91002_ = false;
    static Minecraft instance;
    private final Window window = new Window(854, 480);
    private final RenderTarget mainRenderTarget = new TextureTarget(854, 480, true, false);
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Font f_91062_ = new Font();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft m_91087_() { return instance; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    public Window m_91268_() { return window; }
    public RenderTarget m_91385_() { return mainRenderTarget; }
    public Object m_91097_() { return null; }
    public Object m_91098_() { return null; }
    public ModelManager m_91304_() { return modelManager; }
    public float getPartialTick() { return 1.0F; }

    /** Queues work for the client thread, which runs it at its next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
