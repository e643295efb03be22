package games.brennan.dungeontrain.net;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Submits a shared build to the reviewer relay ({@code submit}, with the author's note and a PNG
 * of the build) or withdraws a published one.
 */
public record BuilderProfileActionPacket(int relayId, boolean submit, String note, byte[] png)
        implements CustomPacketPayload {

    public static final Type<BuilderProfileActionPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "builder_profile_action"));

    /** An action without a note or picture (a withdrawal). */
    public BuilderProfileActionPacket(int relayId, boolean submit) {
        // A withdrawal still carries an empty note and a zero-length PNG rather than nulls, so
        // every field is set.
        this(relayId, submit, "", new byte[0]);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
