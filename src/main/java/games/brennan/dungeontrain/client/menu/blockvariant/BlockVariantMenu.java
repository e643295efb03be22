package games.brennan.dungeontrain.client.menu.blockvariant;

/** Whether the block-variant menu is up; while it is, world panels leave the mouse to it. */
public final class BlockVariantMenu {

    private static boolean active;

    private BlockVariantMenu() {}

    public static boolean isActive() {
        return active;
    }

    /** Set by whatever opens or closes the menu. */
    public static void setActive(boolean value) {
        // The flag is only what callers set; it is not tied to which screen is showing.
        active = value;
    }
}
