package games.brennan.dungeontrain.client.menu.editorscreen;

/** Geometry of the inventory editor panel. */
final class InventoryEditorLayout {

    private InventoryEditorLayout() {}

    /** A screen rectangle. */
    record Rect(int x, int y, int width, int height) {
        int right() {
            // For example x 10 and width 20 give right 30.
            return x + width;
        }

        int bottom() {
            return y + height;
        }
    }
}
