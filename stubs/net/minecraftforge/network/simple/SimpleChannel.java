// Stand-in for Forge's SimpleChannel: messages encoded to bytes with their index, sent to players' connections, and
// decoded and handled on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() { return name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        byIndex.put(index, new Message<>(index, type, encoder, decoder, handler));
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        // The direction is ignored, so a message is accepted whichever way it travels; Forge
        // rejects one that arrives on the wrong side.
        registerMessage(index, type, encoder, decoder, handler);
    }

    @SuppressWarnings("unchecked")
    public <M> byte[] encode(M message) {
        Message<M> registered = (Message<M>) byIndex.values().stream().filter(m -> m.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(registered.index());
        registered.encoder().accept(message, buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.source().readBytes(bytes);
        return bytes;
    }

    public Object decode(byte[] bytes) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        return byIndex.get((int) buf.readByte()).decoder().apply(buf);
    }

    @SuppressWarnings("unchecked")
    public <M> void handle(byte[] bytes, NetworkEvent.Context context) {
        M message = (M) decode(bytes);
        Message<M> registered = (Message<M>) byIndex.get((int) bytes[0]);
        registered.handler().accept(message, () -> context);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        byte[] bytes = encode(message);
        // Raw bytes go straight to each player's connection with no payload packet or channel id
        // around them, unlike Forge, which wraps them in a custom payload packet.
        for (ServerPlayer player : target.players().get()) player.connection.send(this, bytes);
    }
}
