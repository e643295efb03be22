package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.builder.relay.BuilderRelayInstall;

import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Asks the server to land a shared build here, as-is or as a new copy named {@code name}, under
 * the load {@code parent} ({@code ""} for none). Until {@code prefabsAnswered}, a build whose
 * prefab names clash with ours is answered with a conflict instead of installed.
 */
public record BuilderProfileDownloadPacket(int relayId, BuilderRelayInstall.Resolution resolution, String name,
        String owner, String ownerName, boolean live, boolean prefabsAnswered, String parent,
        boolean useTheirPrefabs, Map<String, String> prefabRenames) implements CustomPacketPayload {

    public static final Type<BuilderProfileDownloadPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "builder_profile_download"));

    /** A download whose prefab conflicts are not answered yet. */
    public BuilderProfileDownloadPacket(int relayId, BuilderRelayInstall.Resolution resolution, String name,
            String owner, String ownerName, boolean live, boolean prefabsAnswered, String parent) {
        // Starts unanswered: their prefabs not chosen and no renames.
        this(relayId, resolution, name, owner, ownerName, live, prefabsAnswered, parent, false, Map.of());
    }

    /** This download again, carrying the answer to its prefab conflicts. */
    public BuilderProfileDownloadPacket answeringPrefabs(boolean useTheirs, Map<String, String> renames) {
        // The same request with prefabsAnswered forced true, so the server installs instead of
        // answering with a conflict again. The renames are copied, so later changes to the
        // caller's map don't reach the packet; Map.copyOf throws on a null key or value.
        return new BuilderProfileDownloadPacket(relayId, resolution, name, owner, ownerName, live, true, parent,
                useTheirs, Map.copyOf(renames));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
