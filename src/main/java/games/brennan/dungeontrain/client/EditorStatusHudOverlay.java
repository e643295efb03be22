package games.brennan.dungeontrain.client;

/** The editor's status HUD, which also decides whether the editor's world menus are shown. */
public final class EditorStatusHudOverlay {

    /** Menus show until the player hides them. */
    private static boolean editorMenusVisible = true;

    private EditorStatusHudOverlay() {}

    public static boolean isEditorMenusVisible() {
        return editorMenusVisible;
    }

    /** Shows or hides the editor's world menus. */
    public static void setEditorMenusVisible(boolean visible) {
        // Static, so the choice lasts the whole client session rather than one world or one
        // screen.
        editorMenusVisible = visible;
    }
}
