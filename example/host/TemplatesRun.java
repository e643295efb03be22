// The host example's templates part: resolves a few template addresses and plot-row command lines
// through the mod's own code, as the editor menus would, then saves a whole-carriage half from the
// player's plot and reads it back from its file.
package host;

import games.brennan.dungeontrain.builder.BuilderPhotoPaths;
import games.brennan.dungeontrain.client.menu.plot.EditorPlotTeleport;
import games.brennan.dungeontrain.editor.PlotCategory;
import games.brennan.dungeontrain.editor.RelayTemplates;
import games.brennan.dungeontrain.editor.TemplateDirtyKeys;
import games.brennan.dungeontrain.editor.WholeCarriageEditor;
import games.brennan.dungeontrain.editor.WholeHalfTemplateStore;
import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.WholeCarriage;
import net.minecraft.core.BlockPos;

/**
 * Every step prints its result as soon as it is computed. The save at the end changes the plot,
 * the session and the stored files, so it comes after the lookups.
 */
final class TemplatesRun {
    private TemplatesRun() {}

    static void run(HostExample host) throws Exception {
        // parse is printed as it returns. parseExisting returns an Optional, and only whether it
        // is present is printed.
        System.out.println("address carriages/red -> " + TemplateDirtyKeys.parse("carriages", "red")
            + ", stored: " + TemplateDirtyKeys.parseExisting("carriages", "red").isPresent());
        System.out.println("address tracks/pillar_top.stone -> " + TemplateDirtyKeys.parse("tracks", "pillar_top.stone"));
        System.out.println("relayed photo TRACK/tunnel_portal/arch -> "
            + RelayTemplates.resolve(BuilderPhotoPaths.Kind.TRACK, "tunnel_portal", "arch"));
        System.out.println("plot row: /" + EditorPlotTeleport.commandFor(PlotCategory.PORTALS, "lobby", "Lobby"));
        System.out.println("plot row: /" + EditorPlotTeleport.weightCommandFor(PlotCategory.CONTENTS, "loot", "Loot", "up"));
        System.out.println("plot row: /" + EditorPlotTeleport.phaseCommandFor(PlotCategory.WHOLE, "w", "W", "spheres", "toggle"));

        // A carriage plot of 9 by 5 by 7 with its origin at (0, 64, 0).
        WholeCarriage whole = new WholeCarriage("host_example");
        CarriageDims dims = new CarriageDims(9, 5, 7);
        // The block lies at offset (2, 0, 3) from the plot origin. Every offset is below 5, so it
        // is inside the plot whichever size belongs to which axis, and the plot has one solid
        // block.
        host.server.overworld().solidBlocks.add(new BlockPos(2, 64, 3));
        // Save is given only the player and the half, so the player's editor session must be
        // entered first.
        WholeCarriageEditor.enter(host.player, new WholeCarriageEditor.Session(whole, new BlockPos(0, 64, 0), dims));
        var saved = WholeHalfTemplateStore.adapter().save(host.player, new Template.WholeHalf(whole));
        // The cache is cleared so that the get below has to read the saved file.
        WholeHalfTemplateStore.clearCache();
        // The size prints as null when get finds nothing. The stored flag checks the whole_half
        // address by the carriage's id.
        System.out.println("saved half of " + whole.id() + " to " + saved.file().getFileName() + "; read back size "
            + WholeHalfTemplateStore.get(host.server.overworld(), whole, dims).map(t -> t.getSize()).orElse(null)
            + "; stored: " + TemplateDirtyKeys.parseExisting("whole_half", whole.id()).isPresent());
    }
}
