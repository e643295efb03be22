package games.brennan.dungeontrain.net;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Asks the relay for a build's preview at version {@code seq}, or its version list when {@code seq} is -1. */
public record RelayBuildPreviewRequestPacket(int relayId, String ownerUuid, boolean live, int seq)
        implements CustomPacketPayload {

    /**
     * A seq of -1 asks for the version list, so -1 can never name a version.
     */
    public static final Type<RelayBuildPreviewRequestPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "relay_build_preview_request"));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
