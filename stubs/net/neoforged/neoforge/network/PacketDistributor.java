// Stand-in for NeoForge's packet sending. To a player: the payload is encoded with its registered
// codec, decoded, and handed to its registered client handler (the one client of this process).
// To the server: the payload is kept by the server it reached.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static final Map<ResourceLocation, PayloadRegistrar.Registration<?>> TO_CLIENT = new HashMap<>();
    /** Every payload sent to a player, in order, as it arrived on the client. */
    public static final List<CustomPacketPayload> SENT_TO_CLIENT = new ArrayList<>();

    private PacketDistributor() {}

    /** Takes the client-bound registrations of a mod's payload event. */
    public static void registerAll(RegisterPayloadHandlersEvent event) {
        for (PayloadRegistrar r : event.registrars()) {
            for (PayloadRegistrar.Registration<?> reg : r.registrations()) {
                TO_CLIENT.put(reg.type().id(), reg);
            }
        }
    }

    /** Ids of the registered client-bound payload types. */
    public static List<ResourceLocation> clientBound() {
        return List.copyOf(TO_CLIENT.keySet());
    }

    /**
     * The player is ignored and delivery is immediate here; NeoForge sends over that player's
     * connection.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        deliver(payload);
        for (CustomPacketPayload p : more) deliver(p);
    }

    /**
     * Nothing is encoded or handled here; the payload object itself is stored.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        MinecraftServer server = MinecraftServer.current();
        server.received.add(payload);
        server.received.addAll(List.of(more));
    }

    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload) {
        @SuppressWarnings("unchecked")
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) TO_CLIENT.get(payload.type().id());
        if (reg == null) throw new IllegalStateException("unregistered payload " + payload.type().id());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        @SuppressWarnings("unchecked")
        T typed = (T) payload;
        reg.codec().encode(buf, typed);
        T received = reg.codec().decode(buf);
        SENT_TO_CLIENT.add(received);
        reg.handler().handle(received, new IPayloadContext() {});
    }
}
