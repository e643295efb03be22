package games.brennan.dungeontrain.client.menu.number;

import games.brennan.dungeontrain.client.menu.MenuLang;

import net.minecraft.network.chat.Component;

/** Titles of number fields. */
public final class NumberTitle {

    private NumberTitle() {}

    /** The title under the menu key {@code number.<key>}. */
    public static Component of(String key) {
        // For example key "count" gives menu key "number.count".
        return MenuLang.t("number." + key);
    }
}
