// Stand-in for Minecraft's client: the instance the client start makes; there is none on a dedicated server.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;

public class Minecraft {
    static Minecraft instance;
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Font f_91062_ = new Font();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft m_91087_() { return instance; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    public float getPartialTick() { return 1.0F; }

    /** Queues work for the client thread, which runs it at its next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
