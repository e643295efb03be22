// Stand-in for Minecraft's item table: the items the mod names.
package net.minecraft.world.item;

public final class Items {
    public static final Item PLAYER_HEAD = new Item("player_head");

    private Items() {}
}
