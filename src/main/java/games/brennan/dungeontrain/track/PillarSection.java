package games.brennan.dungeontrain.track;

import java.util.Locale;

/** The stacked sections of a track pillar. */
public enum PillarSection {
    TOP,
    MIDDLE,
    BOTTOM;

    /** The section's id: its name in lower case. */
    public String id() {
        // Locale.ROOT keeps the id the same whatever the default locale is.
        return name().toLowerCase(Locale.ROOT);
    }
}
