package games.brennan.dungeontrain.registry;

import games.brennan.dungeontrain.DungeonTrain;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's items, registered on the mod bus by {@link DungeonTrain}.
 */
public final class ModItems {

    /** The register {@link DungeonTrain} hooks onto the mod bus. */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(DungeonTrain.MOD_ID);

    /** The headpiece worn to go live; also the stream options' icon. */
    public static final DeferredItem<Item> LIVE_HEADPIECE = ITEMS.registerSimpleItem("live_headpiece");

    /**
     * Only static registrations. The headpiece item is made when ITEMS is registered, not when
     * this class loads.
     */
    private ModItems() {}
}
