// Stand-in for the Edible Backpacks mod: its items.
package games.brennan.ediblebackpacks.registry;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public final class ModItems {
    private static final Item BACKPACK = new Item("ediblebackpacks:edible_backpack");
    public static final Supplier<Item> EDIBLE_BACKPACK = () -> BACKPACK;

    private ModItems() {}
}
