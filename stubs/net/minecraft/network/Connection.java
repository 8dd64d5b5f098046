// Stand-in for Minecraft's Connection: a player's link to the server.
package net.minecraft.network;

public class Connection {
}
