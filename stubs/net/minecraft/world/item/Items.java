// Stand-in for Minecraft's item table: the items the mod names.
package net.minecraft.world.item;

/**
 * Holds only the items the mod names, each a bare named Item, while Minecraft's table registers
 * every vanilla item with its own class and properties.
 */
public final class Items {
    public static final Item PLAYER_HEAD = new Item("player_head");
    public static final Item IRON_SWORD = new Item("iron_sword");
    public static final Item CAKE = new Item("cake");
    public static final Item WRITABLE_BOOK = new Item("writable_book");
    public static final Item BARRIER = new Item("barrier");
    public static final Item BOOK = new Item("book");
    public static final Item BONE = new Item("bone");
    public static final Item REDSTONE = new Item("redstone");
    public static final Item EXPERIENCE_BOTTLE = new Item("experience_bottle");
    public static final Item PAPER = new Item("paper");
    public static final Item SPYGLASS = new Item("spyglass");
    public static final Item CLOCK = new Item("clock");
    public static final Item HOPPER = new Item("hopper");
    public static final Item KNOWLEDGE_BOOK = new Item("knowledge_book");
    public static final Item BOOKSHELF = new Item("bookshelf");
    public static final Item CHEST = new Item("chest");
    public static final Item LAVA_BUCKET = new Item("lava_bucket");
    public static final Item NOTE_BLOCK = new Item("note_block");
    public static final Item FEATHER = new Item("feather");
    public static final Item WIND_CHARGE = new Item("wind_charge");
    public static final Item PAINTING = new Item("painting");
    public static final Item MINECART = new Item("minecart");
    public static final Item ITEM_FRAME = new Item("item_frame");
    public static final Item OAK_SIGN = new Item("oak_sign");
    public static final Item JUKEBOX = new Item("jukebox");
    public static final Item NAME_TAG = new Item("name_tag");
    public static final Item GOLDEN_APPLE = new Item("golden_apple");
    public static final Item ENDER_EYE = new Item("ender_eye");
    public static final Item MAP = new Item("map");
    public static final Item PISTON = new Item("piston");
    public static final Item GLASS = new Item("glass");
    public static final Item TINTED_GLASS = new Item("tinted_glass");
    public static final Item FILLED_MAP = new Item("filled_map");
    public static final Item COMPASS = new Item("compass");
    public static final Item LECTERN = new Item("lectern");
    public static final Item ENDER_CHEST = new Item("ender_chest");
    public static final Item CRAFTING_TABLE = new Item("crafting_table");
    public static final Item BELL = new Item("bell");
    public static final Item PURPLE_DYE = new Item("purple_dye");
    public static final Item EMERALD = new Item("emerald");

    private Items() {}
}
