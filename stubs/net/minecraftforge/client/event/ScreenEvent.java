// Stand-in for Forge's ScreenEvent: posted on the Forge bus around a screen's drawing.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() { return screen; }

    public static class Render extends ScreenEvent {
        private final GuiGraphics graphics;
        private final float partialTick;

        /**
         * No mouse position here; Forge's Render event also carries the mouse x and y.
         */
        public Render(Screen screen, GuiGraphics graphics, float partialTick) {
            super(screen);
            this.graphics = graphics;
            this.partialTick = partialTick;
        }

        public GuiGraphics getGuiGraphics() { return graphics; }
        public float getPartialTick() { return partialTick; }

        public static class Post extends Render {
            public Post(Screen screen, GuiGraphics graphics, float partialTick) {
                super(screen, graphics, partialTick);
            }
        }
    }
}
