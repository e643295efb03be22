package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.client.ClientComets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * A falling-comet event, transmitted as one custom payload:
 * <ul>
 *   <li>{@link #launched} &mdash; a comet spawned, with its position and velocity;</li>
 *   <li>{@link #landed} &mdash; it struck the ground at the given position;</li>
 *   <li>{@link #ended} &mdash; it was removed without landing.</li>
 * </ul>
 */
public record CometPacket(int id, boolean ended, boolean landed,
        double x, double y, double z, float vx, float vy, float vz) implements CustomPacketPayload {

    /**
     * Channel id under the dungeontrain namespace; the comet packet and the shower packet must
     * keep distinct paths.
     */
    public static final Type<CometPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "comet"));

    public static final StreamCodec<FriendlyByteBuf, CometPacket> STREAM_CODEC =
            StreamCodec.of(CometPacket::encode, CometPacket::decode);

    /** A comet at {@code id} spawned at ({@code x,y,z}) travelling ({@code vx,vy,vz}). */
    public static CometPacket launched(int id, double x, double y, double z,
                                       double vx, double vy, double vz) {
        // Velocity is narrowed to float for the wire, so a launch carries less precision than the
        // server's doubles.
        return new CometPacket(id, false, false, x, y, z, (float) vx, (float) vy, (float) vz);
    }

    public static CometPacket ended(int id) {
        // Position and velocity are zero only as fillers; encode writes neither for a removed
        // comet.
        return new CometPacket(id, true, false, 0, 0, 0, 0, 0, 0);
    }

    public static CometPacket landed(int id, double x, double y, double z) {
        // Ended is set as well as landed, so encode writes the landed flag and the position but
        // skips the velocity.
        return new CometPacket(id, true, true, x, y, z, 0, 0, 0);
    }

    /**
     * Layout: varint id, ended flag, then landed flag only if ended; a launch is 8 + 3*8 + 3*4
     * bytes past the id, a landing 2 + 24.
     */
    private static void encode(FriendlyByteBuf buf, CometPacket pkt) {
        buf.writeVarInt(pkt.id);
        buf.writeBoolean(pkt.ended);
        if (pkt.ended) buf.writeBoolean(pkt.landed);
        // A removed comet crosses with its id and flags alone.
        if (pkt.ended && !pkt.landed) return;
        buf.writeDouble(pkt.x);
        buf.writeDouble(pkt.y);
        buf.writeDouble(pkt.z);
        // Velocity rides only the launch packet: a landed comet carries just its position.
        if (pkt.ended) return;
        buf.writeFloat(pkt.vx);
        buf.writeFloat(pkt.vy);
        buf.writeFloat(pkt.vz);
    }

    /**
     * Reads must mirror encode field for field; any reorder desynchronises every later field in
     * the buffer.
     */
    private static CometPacket decode(FriendlyByteBuf buf) {
        int id = buf.readVarInt();
        // A false ended flag means a launch, whose position and velocity always follow.
        if (!buf.readBoolean()) {
            return new CometPacket(id, false, false,
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat());
        }
        boolean landed = buf.readBoolean();
        return landed ? landed(id, buf.readDouble(), buf.readDouble(), buf.readDouble()) : ended(id);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CometPacket pkt, IPayloadContext ctx) {
        // Payloads arrive off the main thread, so client comet state is touched only inside queued
        // work.
        ctx.enqueueWork(() -> ClientComets.accept(pkt));
    }
}
