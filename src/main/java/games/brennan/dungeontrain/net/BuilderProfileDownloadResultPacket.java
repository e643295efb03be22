package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.builder.relay.BuilderRelayDownload;

import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * The server's answer to a download, stage or autoload of relay build {@code relayId}: its outcome,
 * where it landed ({@code kindId}/{@code id}/{@code subKind}), the build names already taken here
 * (name-in-use outcomes) and the clashing prefab names (prefab conflicts).
 */
public record BuilderProfileDownloadResultPacket(int relayId, BuilderRelayDownload.Outcome outcome, String kindId,
        String id, String subKind, List<String> takenNames, List<String> conflicts) implements CustomPacketPayload {

    /**
     * One result type answers downloads, stages and autoloads alike, so relayId is what ties an
     * answer to its request.
     */
    public static final Type<BuilderProfileDownloadResultPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "builder_profile_download_result"));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
