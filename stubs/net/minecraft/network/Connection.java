// Stand-in for Minecraft's Connection: a player's link to the client; it keeps the mod channel's messages it sent,
// and hands every packet on to a client when one is attached.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraftforge.network.simple.SimpleChannel;

public class Connection {
    public record Sent(SimpleChannel channel, byte[] bytes) {
    }

    public final List<Sent> sent = new ArrayList<>();
    public BiConsumer<SimpleChannel, byte[]> receiver;
    public Consumer<Packet<?>> packetReceiver;

    public synchronized void send(SimpleChannel channel, byte[] bytes) {
        if (sent.size() > 4096) sent.subList(0, 2048).clear();
        sent.add(new Sent(channel, bytes));
        if (receiver != null) receiver.accept(channel, bytes);
    }

    /**
     * With no receiver attached the packet is dropped; the game sends it to the client.
     */
    public void send(Packet<?> packet) {
        if (packetReceiver != null) packetReceiver.accept(packet);
    }
}
