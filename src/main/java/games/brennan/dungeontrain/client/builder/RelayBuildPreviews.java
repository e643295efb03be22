package games.brennan.dungeontrain.client.builder;

import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.RelayBuildPreviewRequestPacket;

import java.util.HashMap;
import java.util.Map;

/** The client's cache of relay builds' version lists, and the requests for previews. */
public final class RelayBuildPreviews {

    /**
     * Keyed by relay id alone. Entries last the session and are only replaced, never removed.
     */
    private static final Map<Integer, int[]> VERSIONS = new HashMap<>();

    private RelayBuildPreviews() {}

    /** The stored version seqs of a build, oldest first, or {@code null} when none arrived yet. */
    public static int[] versions(int relayId) {
        return VERSIONS.get(relayId);
    }

    /** Asks the relay for a build's preview at {@code seq}, or for its version list when {@code seq} is -1. */
    public static void request(int relayId, String ownerUuid, boolean live, int seq) {
        DungeonTrainNet.sendToServer(new RelayBuildPreviewRequestPacket(relayId, ownerUuid, live, seq));
    }

    /** Keeps the version list the relay answered for a build (the relay's reply lands here). */
    public static void acceptVersions(int relayId, int[] seqs) {
        // Cloned, so later writes to the reply's array don't change the cached list.
        VERSIONS.put(relayId, seqs.clone());
    }
}
