// Stand-in for Minecraft's Connection: a player's link to the client; it keeps what was sent, and hands it on to a
// client when one is attached.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraftforge.network.simple.SimpleChannel;

public class Connection {
    public record Sent(SimpleChannel channel, byte[] bytes) {
    }

    public final List<Sent> sent = new ArrayList<>();
    public BiConsumer<SimpleChannel, byte[]> receiver;

    public synchronized void send(SimpleChannel channel, byte[] bytes) {
        sent.add(new Sent(channel, bytes));
        if (receiver != null) receiver.accept(channel, bytes);
    }
}
