package games.brennan.dungeontrain.client.menu;

import net.minecraft.network.chat.Component;

/** Translated menu text. */
public final class MenuLang {

    private MenuLang() {}

    /** The menu text under {@code gui.dungeontrain.menu.<key>}. */
    public static Component t(String key) {
        // A missing key shows as the raw key text, which is the game's translation fallback.
        return Component.translatable("gui.dungeontrain.menu." + key);
    }
}
