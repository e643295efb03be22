package games.brennan.dungeontrain.client.menu.editorscreen;

import games.brennan.dungeontrain.client.menu.plot.EditorPlotTeleport;
import games.brennan.dungeontrain.editor.PlotCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/** Walks the player to a template's plot with its category's enter command, and tells when they got there. */
public final class EditorTemplateJumpBridge {

    /**
     * Null until the first report, so arrived is false until then.
     */
    private static EditorCreatorBuilds.Landed at;

    private EditorTemplateJumpBridge() {}

    /**
     * Sends the command the template's plot row visits it with (a part's sub-kind fills the id slot);
     * false when the category has no such command or there is no player to send it.
     */
    static boolean go(String kind, String id, String subKind) {
        LocalPlayer player = Minecraft.getInstance().player;
        // A non-empty sub-kind takes the id's slot in the command; the id is still passed too.
        String slot = subKind == null || subKind.isEmpty() ? id : subKind;
        // An unknown kind passes a null category.
        String command = EditorPlotTeleport.commandFor(PlotCategory.fromId(kind).orElse(null), slot, id);
        // Either missing leaves nothing sent, which the caller sees as false.
        if (player == null || command == null) return false;
        player.connection.sendCommand(command);
        return true;
    }

    /** Whether the editor last reported the player in that template's plot. */
    static boolean arrived(String kind, String id, String subKind) {
        // A null sub-kind is compared as "", as reportPlot stores it; all three fields must match.
        return new EditorCreatorBuilds.Landed(kind, id, subKind == null ? "" : subKind).equals(at);
    }

    /** Records the plot the editor's status reports the player in (its sync is not part of this code). */
    public static void reportPlot(String kind, String id, String subKind) {
        at = new EditorCreatorBuilds.Landed(kind, id, subKind == null ? "" : subKind);
    }
}
