package games.brennan.dungeontrain.client.menu.editorscreen;

import games.brennan.dungeontrain.client.builder.BuilderProfileState;
import games.brennan.dungeontrain.editor.PlotCategory;
import games.brennan.dungeontrain.net.BuilderProfilePacket;
import games.brennan.dungeontrain.net.BuilderProfileRequestPacket;
import games.brennan.dungeontrain.net.DungeonTrainNet;

import java.util.Map;

/**
 * The creator-relay roster: the viewed builder's shared builds (from the last
 * {@link BuilderProfilePacket}), the selected one, and where loaded builds landed here.
 */
public final class EditorCreatorBuilds {

    /** Where a build sits here: its kind (plot category id), template id and sub-kind. */
    public record Landed(String kind, String id, String subKind) {}

    /**
     * Null until the first profile answer; every reader checks for that.
     */
    private static BuilderProfilePacket profile;
    /**
     * 0 means nothing selected.
     */
    private static int selectedId;

    private EditorCreatorBuilds() {}

    /** Fills the roster from a profile answer; the selection stays on its relay id. */
    public static void accept(BuilderProfilePacket packet) {
        // The whole roster is replaced, but the selection is not reset, so it can name a relay id
        // the new list lacks; byId then gives null.
        profile = packet;
    }

    /** Selects a build by relay id ({@code 0} for none). */
    public static void select(int relayId) {
        selectedId = relayId;
    }

    static int selectedId() {
        return selectedId;
    }

    /** True once a builder's profile is in the roster. */
    static boolean active() {
        return profile != null;
    }

    /** The listed build with that relay id, or {@code null}. */
    static BuilderProfilePacket.Entry byId(int relayId) {
        if (profile == null) return null;
        for (BuilderProfilePacket.Entry e : profile.entries()) {
            // The first entry with that relay id wins.
            if (e.relayId() == relayId) return e;
        }
        return null;
    }

    /** The viewed builder's name ({@code ""} before any profile arrived). */
    static String viewedName() {
        return profile == null ? "" : profile.ownerName();
    }

    /** The uuid of the build's owner: its own, else the viewed builder's. */
    static String ownerOf(BuilderProfilePacket.Entry entry) {
        // A build's own non-empty owner uuid wins; a null entry, or one with a null or empty uuid,
        // falls back to the viewed builder.
        if (entry != null && entry.ownerUuid() != null && !entry.ownerUuid().isEmpty()) return entry.ownerUuid();
        // "" when there is neither.
        return profile == null ? "" : profile.ownerUuid();
    }

    /** The plot category a relay kind names, or {@code null} for an unknown kind. */
    static PlotCategory categoryOf(String kind) {
        return PlotCategory.fromId(kind).orElse(null);
    }

    /** Where the build landed here according to {@code index}, or {@code null} when it has not. */
    static Landed here(Map<Integer, Landed> index, BuilderProfilePacket.Entry entry) {
        // The index is keyed by relay id.
        return entry == null ? null : index.get(entry.relayId());
    }

    /** Records where an installed build landed. */
    static void landed(int relayId, String kindId, String id, String subKind) {
        // A null sub-kind is stored as "", as EditorTemplateJumpBridge does, so Landed values
        // compare equal.
        EditorRosterClient.put(relayId, new Landed(kindId, id, subKind == null ? "" : subKind));
    }

    /** Asks the relay again for the viewed builder's list; without one there is nothing to refresh. */
    static void refresh() {
        if (profile == null) return;
        // Asks by the viewed owner's uuid.
        DungeonTrainNet.sendToServer(new BuilderProfileRequestPacket(profile.ownerUuid(), BuilderProfileState.live()));
    }
}
