package games.brennan.dungeontrain.editor;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Short editor messages to a player. */
public final class EditorFeedback {

    private EditorFeedback() {}

    /** Shows {@code message} in {@code color} on {@code player}'s action bar. */
    public static void actionBar(ServerPlayer player, Component message, ChatFormatting color) {
        // The colour goes on a new empty parent, which leaves the passed component unchanged; true
        // sends it to the action bar, not chat.
        player.displayClientMessage(Component.literal("").append(message).withStyle(color), true);
    }
}
