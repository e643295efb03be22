package games.brennan.dungeontrain.train;

import java.util.Locale;

/** The kinds of part a carriage is assembled from. */
public enum CarriagePartKind {
    FLOOR,
    WALLS,
    ROOF,
    DOORS;

    /** The kind's id: its name in lower case. */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** The kind with this exact {@link #id()}, or {@code null}. */
    public static CarriagePartKind fromId(String id) {
        // Exact, case-sensitive match on the lower-case id; unknown or null ids give null.
        for (CarriagePartKind k : values()) if (k.id().equals(id)) return k;
        return null;
    }
}
