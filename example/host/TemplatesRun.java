// The host example's templates part: resolves a few template addresses and plot-row command lines
// through the mod's own code, as the editor menus would.
package host;

import games.brennan.dungeontrain.builder.BuilderPhotoPaths;
import games.brennan.dungeontrain.client.menu.plot.EditorPlotTeleport;
import games.brennan.dungeontrain.editor.PlotCategory;
import games.brennan.dungeontrain.editor.RelayTemplates;
import games.brennan.dungeontrain.editor.TemplateDirtyKeys;

final class TemplatesRun {
    private TemplatesRun() {}

    static void run(HostExample host) {
        System.out.println("address carriages/red -> " + TemplateDirtyKeys.parse("carriages", "red")
            + ", stored: " + TemplateDirtyKeys.parseExisting("carriages", "red").isPresent());
        System.out.println("address tracks/pillar_top.stone -> " + TemplateDirtyKeys.parse("tracks", "pillar_top.stone"));
        System.out.println("relayed photo TRACK/tunnel_portal/arch -> "
            + RelayTemplates.resolve(BuilderPhotoPaths.Kind.TRACK, "tunnel_portal", "arch"));
        System.out.println("plot row: /" + EditorPlotTeleport.commandFor(PlotCategory.PORTALS, "lobby", "Lobby"));
        System.out.println("plot row: /" + EditorPlotTeleport.weightCommandFor(PlotCategory.CONTENTS, "loot", "Loot", "up"));
        System.out.println("plot row: /" + EditorPlotTeleport.phaseCommandFor(PlotCategory.WHOLE, "w", "W", "spheres", "toggle"));
    }
}
