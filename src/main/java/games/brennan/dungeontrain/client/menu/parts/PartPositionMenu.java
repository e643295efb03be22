package games.brennan.dungeontrain.client.menu.parts;

import games.brennan.dungeontrain.train.CarriagePartAssignment;
import games.brennan.dungeontrain.train.CarriagePartKind;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * The panel listing the parts assigned to one position of a carriage variant, shown in the world.
 * The server opens it (and opens it again after an edit); it has a root screen of entries and a
 * screen to search the registered parts to add.
 */
public final class PartPositionMenu {

    /** Which of the panel's screens is shown. */
    public enum Screen { ROOT, ADD_SEARCH }

    /** What a cell is. */
    public enum CellKind {
        NONE, ADD, REMOVE, CLEAR, CLOSE,
        ENTRY_STAGE, ENTRY_NAME, ENTRY_WEIGHT, ENTRY_MIN_LEVEL, ENTRY_MAX_LEVEL, ENTRY_PHASE,
        ENTRY_REMOVE_X, ENTRY_SIDE_MODE, ENTRY_END_MODE,
        SEARCH_BACK, SEARCH_FIELD, SEARCH_RESULT
    }

    /** A cell: {@code index} is its entry or result (-1 for none), {@code phaseSlot} its phase (-1 for none). */
    public record Hit(CellKind kind, int index, int phaseSlot) {
        public static final Hit NONE = new Hit(CellKind.NONE, -1, -1);
    }

    /**
     * Static state: the client shows one part panel at a time.
     */
    private static boolean active;
    private static String variantId;
    private static CarriagePartKind kind;
    private static List<CarriagePartAssignment.WeightedName> entries = List.of();
    private static List<String> registeredNames = List.of();
    private static Vec3 anchor;
    private static Direction facing;
    /**
     * Only close resets the screen; reopening keeps it.
     */
    private static Screen screen = Screen.ROOT;
    private static boolean removeMode;
    /**
     * Emptied only by enterSearch; going back to root keeps it.
     */
    private static String query = "";
    /**
     * Not reset by close; claimsPointer also checks active.
     */
    private static Hit hovered = Hit.NONE;

    private PartPositionMenu() {}

    /**
     * Shows the {@code entries} of position {@code kind} of {@code variantId}, with the part names
     * {@code registeredNames} to add from, the panel's top edge centred on {@code anchor} and its
     * front facing {@code facing}. The screen shown stays as it was.
     */
    public static void open(String variantId, CarriagePartKind kind, List<CarriagePartAssignment.WeightedName> entries,
                            List<String> registeredNames, Vec3 anchor, Direction facing) {
        PartPositionMenu.variantId = variantId;
        PartPositionMenu.kind = kind;
        // Copied, so later changes to the caller's lists do not reach the panel; a null element
        // makes List.copyOf throw.
        PartPositionMenu.entries = List.copyOf(entries);
        PartPositionMenu.registeredNames = List.copyOf(registeredNames);
        PartPositionMenu.anchor = anchor;
        PartPositionMenu.facing = facing;
        // Reopening after an edit keeps the screen, remove mode and query.
        active = true;
    }

    /** Hides the panel and resets it to its root screen. */
    public static void close() {
        active = false;
        // The query and hover are left as they are.
        screen = Screen.ROOT;
        removeMode = false;
    }

    public static boolean isActive() {
        return active;
    }

    public static Screen screen() {
        return screen;
    }

    public static CarriagePartKind kind() {
        return kind;
    }

    public static String variantId() {
        return variantId;
    }

    public static List<CarriagePartAssignment.WeightedName> entries() {
        return entries;
    }

    public static Vec3 anchor() {
        return anchor;
    }

    public static Direction facing() {
        return facing;
    }

    /** Whether each entry shows its remove cross. */
    public static boolean removeMode() {
        return removeMode;
    }

    public static void toggleRemoveMode() {
        removeMode = !removeMode;
    }

    /** Goes to the search screen with an empty query. */
    public static void enterSearch() {
        screen = Screen.ADD_SEARCH;
        // Each visit to the search screen starts with an empty query.
        query = "";
    }

    public static void backToRoot() {
        // The query is kept going back.
        screen = Screen.ROOT;
    }

    public static String query() {
        return query;
    }

    public static void setQuery(String value) {
        query = value;
    }

    /** The registered names containing the query, ignoring case, in their order. */
    public static List<String> filteredRegisteredNames() {
        // Locale.ROOT keeps lowercasing the same whatever the user's locale; an empty query
        // matches every name.
        String q = query.toLowerCase(Locale.ROOT);
        return registeredNames.stream().filter(n -> n.toLowerCase(Locale.ROOT).contains(q)).toList();
    }

    public static Hit hovered() {
        return hovered;
    }

    static void setHovered(Hit hit) {
        // Only this package, that is the raycast, writes the hover.
        hovered = hit;
    }

    /** Whether the panel is open and under the pointer, so other panels leave the click to it. */
    public static boolean claimsPointer() {
        // The hover can outlive a close, so active is checked too.
        return active && hovered.kind() != CellKind.NONE;
    }
}
