package games.brennan.dungeontrain.track.variant;

import java.util.Locale;

/** The kinds of trackside template, each with its own variant pool. */
public enum TrackKind {
    TILE,
    PILLAR_TOP,
    PILLAR_MIDDLE,
    PILLAR_BOTTOM,
    ADJUNCT_STAIRS,
    ADJUNCT_STAIRS_ENTRANCE,
    TUNNEL_SECTION,
    TUNNEL_PORTAL,
    PORTAL_ROOM;

    /** The kind's id: its name in lower case, e.g. {@code pillar_top}. */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** The kind with this exact {@link #id()}, or {@code null}. */
    public static TrackKind fromId(String id) {
        // Ids match exactly and case-sensitively, so upper-case, unknown or null input all give
        // null.
        for (TrackKind k : values()) if (k.id().equals(id)) return k;
        return null;
    }
}
