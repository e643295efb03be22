package games.brennan.dungeontrain.client.menu.editorscreen;

/** The editor screen's action buttons. */
final class EditorScreenActions {

    /**
     * Holds only the Icon type and is never instantiated.
     */
    private EditorScreenActions() {}

    /** One action icon: the action's id and whether it can be pressed now. */
    record Icon(String id, boolean enabled) {}
}
