package games.brennan.dungeontrain.track;

import java.util.Locale;

/** Pieces built beside a track pillar. */
public enum PillarAdjunct {
    STAIRS,
    STAIRS_ENTRANCE;

    /** The adjunct's id: its name in lower case. */
    public String id() {
        // Locale.ROOT keeps the id the same whatever the default locale is.
        return name().toLowerCase(Locale.ROOT);
    }
}
