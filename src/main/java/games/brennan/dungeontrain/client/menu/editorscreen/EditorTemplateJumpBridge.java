package games.brennan.dungeontrain.client.menu.editorscreen;

import games.brennan.dungeontrain.editor.PlotCategory;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/** Walks the player to a template's plot with its category's enter command, and tells when they got there. */
public final class EditorTemplateJumpBridge {

    private static EditorCreatorBuilds.Landed at;

    private EditorTemplateJumpBridge() {}

    /**
     * Sends the enter command of the template's category (a part's sub-kind fills the id slot);
     * false when the category has no enter command or there is no player to send it.
     */
    static boolean go(String kind, String id, String subKind) {
        LocalPlayer player = Minecraft.getInstance().player;
        String slot = subKind == null || subKind.isEmpty() ? id : subKind;
        Optional<String> command = PlotCategory.fromId(kind)
                .flatMap(c -> c.command(PlotCategory.Verb.ENTER, slot, id));
        if (player == null || command.isEmpty()) return false;
        player.connection.sendCommand(command.get());
        return true;
    }

    /** Whether the editor last reported the player in that template's plot. */
    static boolean arrived(String kind, String id, String subKind) {
        return new EditorCreatorBuilds.Landed(kind, id, subKind == null ? "" : subKind).equals(at);
    }

    /** Records the plot the editor's status reports the player in (its sync is not part of this code). */
    public static void reportPlot(String kind, String id, String subKind) {
        at = new EditorCreatorBuilds.Landed(kind, id, subKind == null ? "" : subKind);
    }
}
