/*
 * Carries a relay build id, its owner's id and name, and a live flag as one immutable network
 * payload.
 */
package games.brennan.dungeontrain.net;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Asks the server to stage one shared build in the workbench. */
public record WorkbenchStagePacket(int relayId, String owner, String ownerName, boolean live)
        implements CustomPacketPayload {

    /**
     * Identifies this payload on the network under the dungeontrain namespace.
     */
    public static final Type<WorkbenchStagePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "workbench_stage"));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
