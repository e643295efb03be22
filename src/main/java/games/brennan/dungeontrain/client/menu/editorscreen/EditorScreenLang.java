package games.brennan.dungeontrain.client.menu.editorscreen;

import net.minecraft.network.chat.Component;

/** The editor screen's text, looked up in the lang file. */
final class EditorScreenLang {

    private EditorScreenLang() {}

    /** The translation of {@code key} with its arguments filled in. */
    static String text(String key, Object... args) {
        // getString resolves against the loaded language; a key with no translation comes back as
        // the key itself.
        return Component.translatable(key, args).getString();
    }
}
