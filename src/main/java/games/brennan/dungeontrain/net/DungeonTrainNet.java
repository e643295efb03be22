package games.brennan.dungeontrain.net;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** The mod's network channel: which payloads cross it, and sending to the server. */
public final class DungeonTrainNet {

    /** Bumped whenever a payload's layout changes, so mismatched clients are refused. */
    private static final String PROTOCOL_VERSION = "1";

    private DungeonTrainNet() {}

    /** Registers the client-bound payloads with their codecs and handlers. */
    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload registered here shares PROTOCOL_VERSION, so changing any payload's layout
        // means bumping it for all of them.
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
        // Client-bound only: these handlers run on the client when the server sends the payload.
        registrar.playToClient(CometPacket.TYPE, CometPacket.STREAM_CODEC, CometPacket::handle);
        registrar.playToClient(CometShowerPacket.TYPE, CometShowerPacket.STREAM_CODEC, CometShowerPacket::handle);
    }

    /** Sends a payload from the client to the server. */
    public static void sendToServer(CustomPacketPayload payload) {
        // Goes out on the client's connection, so it is only called on the client side.
        PacketDistributor.sendToServer(payload);
    }
}
