// Stand-in for NeoForge: keeps each payload type's codec, handler and direction, and delivers payloads through them.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<Identifier, Registration<?>> PAYLOADS = new HashMap<>();

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        /**
         * Round-trips the payload through its codec in memory and calls the handler at once, while
         * NeoForge sends it over the network and by default runs handlers on the main thread.
         */
        void deliver(CustomPacketPayload payload, Player receiver) {
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            codec.encode(buffer, (T) payload);
            T received = codec.decode(buffer);
            handler.handle(received, () -> receiver);
        }
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, false));
        return this;
    }

    // Sends the payload over the wire in one direction, to the receiver's handler
    public static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        Registration<?> registration = PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toClient() != toClient)
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent to the " + (toClient ? "client" : "server"));
        registration.deliver(payload, receiver);
    }
}
