package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.client.DistantComets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * A shower of distant comets (see {@link DistantComets}).
 *
 * <p>The server sends only the fact of the shower &mdash; its drift direction, a speed scale and
 * a duration in ticks &mdash; and the client spawns the comets itself.</p>
 */
public record CometShowerPacket(float dx, float dy, float dz,
                                float speedScale, int ticks) implements CustomPacketPayload {

    /**
     * Registered separately from the single-comet payload so both can be sent on their own
     * channels.
     */
    public static final Type<CometShowerPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "comet_shower"));

    public static final StreamCodec<FriendlyByteBuf, CometShowerPacket> STREAM_CODEC =
            StreamCodec.of(CometShowerPacket::encode, CometShowerPacket::decode);

    /**
     * Four floats then a varint: 16 bytes plus 1 to 5 for the tick count; decode reads in the same
     * order.
     */
    private static void encode(FriendlyByteBuf buf, CometShowerPacket pkt) {
        buf.writeFloat(pkt.dx);
        buf.writeFloat(pkt.dy);
        buf.writeFloat(pkt.dz);
        buf.writeFloat(pkt.speedScale);
        buf.writeVarInt(pkt.ticks);
    }

    private static CometShowerPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so these reads follow the encode order.
        return new CometShowerPacket(buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readVarInt());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CometShowerPacket pkt, IPayloadContext ctx) {
        // Deferred to the main thread before the client spawns its shower comets.
        ctx.enqueueWork(() -> DistantComets.shower(pkt));
    }
}
