package games.brennan.dungeontrain.net;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** An edit from the stage panel of stage {@code stageId}; {@code blockId} is the block it acts on, if any. */
public record StagePanelEditPacket(Op op, String stageId, String blockId) implements CustomPacketPayload {

    public static final Type<StagePanelEditPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "stage_panel_edit"));

    /** What the edit does. */
    public enum Op { TOGGLE_HIDE_UNUSED, SWAP_BLOCK }

    /**
     * Returns the narrower Type<StagePanelEditPacket>, which an override may do because Java
     * return types are covariant.
     */
    @Override
    public Type<StagePanelEditPacket> type() {
        return TYPE;
    }
}
