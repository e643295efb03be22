package games.brennan.dungeontrain.net;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Asks the relay, through the server, for a builder's profile list ({@link BuilderProfilePacket}). */
public record BuilderProfileRequestPacket(String ownerUuid, boolean live) implements CustomPacketPayload {

    /**
     * The profile comes back as a separate BuilderProfilePacket with its own type, not as a reply
     * on this one.
     */
    public static final Type<BuilderProfileRequestPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "builder_profile_request"));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
