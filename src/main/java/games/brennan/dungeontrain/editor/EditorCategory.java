package games.brennan.dungeontrain.editor;

import java.util.Locale;

/** The editor notebook's tabs; each {@link PlotCategory} lists under one of them. */
public enum EditorCategory {
    WHOLE,
    CARRIAGES,
    CONTENTS,
    TRACKS,
    PORTALS,
    BUILDINGS,
    WORKBENCH,
    ARCHITECTURE;

    /** The tab's label: its name with only the first letter in upper case. */
    public String displayName() {
        String lower = name().toLowerCase(Locale.ROOT);
        // ARCHITECTURE becomes "Architecture"; the root locale keeps letter case fixed whatever
        // the user's locale.
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }
}
