// Stand-in for Forge's RenderGuiOverlayEvent: posted on the Forge bus after each part of the HUD is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final GuiGraphics graphics;
    private final NamedGuiOverlay overlay;
    private final float partialTick;

    public RenderGuiOverlayEvent(GuiGraphics graphics, NamedGuiOverlay overlay, float partialTick) {
        this.graphics = graphics;
        this.overlay = overlay;
        this.partialTick = partialTick;
    }

    public GuiGraphics getGuiGraphics() { return graphics; }
    public NamedGuiOverlay getOverlay() { return overlay; }
    public float getPartialTick() { return partialTick; }

    /**
     * Only Post is defined here, while Forge also posts a cancellable Pre before each overlay.
     */
    public static class Post extends RenderGuiOverlayEvent {
        public Post(GuiGraphics graphics, NamedGuiOverlay overlay, float partialTick) {
            super(graphics, overlay, partialTick);
        }
    }
}
