// Stand-in for Forge's NetworkDirection.
package net.minecraftforge.network;

public enum NetworkDirection {
    /**
     * Only the play directions; Forge also has the two login directions.
     */
    PLAY_TO_CLIENT, PLAY_TO_SERVER
}
