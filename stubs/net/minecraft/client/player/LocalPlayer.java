// Stand-in for Minecraft's LocalPlayer: the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public float f_108585_, f_108586_, f_108587_, f_108588_;

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    @Override
    public boolean m_6109_() { return true; }
}
