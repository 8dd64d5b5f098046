// Stand-in for Forge's LevelEvent: a level was loaded or saved.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
    private final Level level;

    public LevelEvent(Level level) {
        this.level = level;
    }

    /**
     * Gives a Level; Forge's LevelEvent gives a LevelAccessor.
     */
    public Level getLevel() { return level; }

    public static class Load extends LevelEvent {
        public Load(Level level) {
            super(level);
        }
    }

    public static class Save extends LevelEvent {
        public Save(Level level) {
            super(level);
        }
    }
}
