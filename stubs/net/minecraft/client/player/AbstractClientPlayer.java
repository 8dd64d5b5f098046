// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it; a scoping spyglass narrows its view.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public boolean scoping;

    protected AbstractClientPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    public float getFieldOfViewModifier() {
        // Minecraft also scales by speed and bow.
        return scoping ? 0.1f : 1.0F;
    }

    public float m_108565_() { return getFieldOfViewModifier(); }
}
