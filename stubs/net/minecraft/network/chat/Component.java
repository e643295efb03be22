// Stand-in for Minecraft's chat component: literal or translated text, read back as a string.
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown: literal text, or the translation of the key with its arguments. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
