package games.brennan.dungeontrain.client.menu.plot;

/** The editor-type menu's renderer, which records the cell under the pointer as it draws. */
public final class EditorTypeMenuRenderer {

    /** What a type-menu cell is. */
    public enum CellKind { NONE, TYPE }

    /** The cell under the pointer. */
    public record Hit(CellKind cell) {}

    /**
     * Starts at NONE, so a read before the first draw sees no hover rather than null.
     */
    private static Hit hovered = new Hit(CellKind.NONE);

    private EditorTypeMenuRenderer() {}

    public static Hit hovered() {
        return hovered;
    }

    /** Records the hover found while drawing the menu. */
    public static void setHovered(Hit hit) {
        // Between draws this holds what the last draw found.
        hovered = hit;
    }
}
