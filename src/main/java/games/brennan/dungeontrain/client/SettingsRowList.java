package games.brennan.dungeontrain.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * The options screen's list of setting rows; here only the icon a row wears at its left edge.
 */
public final class SettingsRowList {

    private SettingsRowList() {}

    /**
     * A row's icon: an item's picture ({@code sprite} null) or a GUI sprite ({@code item} null),
     * drawn {@code size} pixels square; item pictures use the game's 16.
     */
    public record Icon(Item item, ResourceLocation sprite, int size) {

        /** The picture of {@code item}. */
        public static Icon item(Item item) {
            // Item pictures are always 16 pixels square, the size the game draws items at, and
            // sprite stays null.
            return new Icon(item, null, 16);
        }

        /** The GUI sprite {@code sprite}, drawn {@code size} pixels square. */
        public static Icon sprite(ResourceLocation sprite, int size) {
            // A null item marks a sprite icon, and the size is whatever the caller gives.
            return new Icon(null, sprite, size);
        }
    }
}
