package games.brennan.dungeontrain.client.menu.editorscreen;

import games.brennan.dungeontrain.editor.PlotCategory;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/** The parent (a group the build joins) each category's shared builds are loaded under. */
public final class CreatorLoadParent {

    /** The categories whose editor groups members under a parent. */
    private static final Set<PlotCategory> GROUPED =
            EnumSet.of(PlotCategory.CONTENTS, PlotCategory.PORTALS, PlotCategory.TRACKS);

    /**
     * A category missing from the map loads its builds on their own; choices live as long as the
     * class does.
     */
    private static final Map<PlotCategory, String> CHOSEN = new EnumMap<>(PlotCategory.class);

    private CreatorLoadParent() {}

    /** Whether builds of {@code kind} can load under a parent. */
    static boolean supports(String kind) {
        // An unknown kind id counts as unsupported rather than failing.
        return PlotCategory.fromId(kind).map(GROUPED::contains).orElse(false);
    }

    /** The parent chosen for the category, {@code ""} when the build loads on its own. */
    public static String parentFor(PlotCategory category) {
        return CHOSEN.getOrDefault(category, "");
    }

    /** Chooses the category's parent; {@code ""} goes back to none. */
    public static void choose(PlotCategory category, String parent) {
        // Removing instead of storing "" keeps absence the one "no parent" state; a null parent
        // throws here.
        if (parent.isEmpty()) CHOSEN.remove(category);
        else CHOSEN.put(category, parent);
    }
}
