// Stand-in for Minecraft's PlayerList: the logged-in players and the view distance.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() { return players; }
    /**
     * This is fixed at 10, while Minecraft's comes from the server settings.
     */
    public int m_11312_() { return 10; }
}
