package games.brennan.dungeontrain.client.menu;

/**
 * How an editor panel turns when asked to face the player: about its upright axis, like a door,
 * toward the player, or away from them when {@code flipped}.
 */
public record EditorPanelFacing(boolean flipped) {

    /** A panel that swings like a door. */
    public static EditorPanelFacing doorPanel(boolean flipped) {
        return new EditorPanelFacing(flipped);
    }
}
