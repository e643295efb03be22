/*
 * Checks the builders that turn a plot category plus an id and display name into editor chat
 * commands. They return null, or an empty Optional, where the category lacks the action.
 * Categories use different arguments: carriages use the id, portals and buildings the name, parts
 * both, and tracks a model id that selects the subcommand.
 */
package games.brennan.dungeontrain.client.menu.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import games.brennan.dungeontrain.editor.EditorCategory;
import games.brennan.dungeontrain.editor.PlotCategory;
import games.brennan.dungeontrain.portal.PortalRoomCopiesVariant.Plane;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class EditorPlotTeleportTest {

    private static final String E = "dungeontrain editor ";

    @Test
    void visitCommandsFollowEachCategorysAddressing() {
        assertEquals(E + "enter c1", EditorPlotTeleport.commandFor(PlotCategory.CARRIAGES, "c1", "Shell"));
        assertEquals(E + "whole half enter h", EditorPlotTeleport.commandFor(PlotCategory.WHOLE_HALF, "h", null));
        assertEquals(E + "portals enter Lobby", EditorPlotTeleport.commandFor(PlotCategory.PORTALS, "p", "Lobby"));
        assertEquals(E + "buildings goto Inn", EditorPlotTeleport.commandFor(PlotCategory.BUILDINGS, "b", "Inn"));
        assertEquals(E + "part enter floor wooden", EditorPlotTeleport.commandFor(PlotCategory.PARTS, "floor", "wooden"));
        // An empty id gives no command, as does a category with no visit command.
        assertNull(EditorPlotTeleport.commandFor(PlotCategory.CARRIAGES, "", "Shell"));
        assertNull(EditorPlotTeleport.commandFor(PlotCategory.ARCHITECTURE, "a", "A"));
        // tile maps to "track enter", and the pillar_ and adjunct_ prefixes are stripped into
        // their own subcommands. tunnel_portal is entered as itself, and any other id gives null.
        assertEquals(E + "track enter", EditorPlotTeleport.commandFor(PlotCategory.TRACKS, "tile", "x"));
        assertEquals(E + "pillar enter top", EditorPlotTeleport.commandFor(PlotCategory.TRACKS, "pillar_top", "x"));
        assertEquals(E + "adjunct enter stairs", EditorPlotTeleport.commandFor(PlotCategory.TRACKS, "adjunct_stairs", "x"));
        assertEquals(E + "enter tunnel_portal", EditorPlotTeleport.commandFor(PlotCategory.TRACKS, "tunnel_portal", "x"));
        assertNull(EditorPlotTeleport.commandFor(PlotCategory.TRACKS, "other", "x"));
    }

    @Test
    void poolGateAndStageCommandsOnlyForCategoriesThatHaveThem() {
        assertEquals(E + "contents weight k up", EditorPlotTeleport.weightCommandFor(PlotCategory.CONTENTS, "k", "K", "up"));
        assertEquals(E + "tracks weight tile Stone down",
            EditorPlotTeleport.weightCommandFor(PlotCategory.TRACKS, "tile", "Stone", "down"));
        assertNull(EditorPlotTeleport.weightCommandFor(PlotCategory.WORKBENCH, "w", "W", "up"));
        assertEquals(E + "whole group min k up",
            EditorPlotTeleport.levelCommandFor(PlotCategory.WHOLE_GROUP, "k", "K", "min", "up"));
        // Carriages with an empty bound and buildings both get no level command.
        assertNull(EditorPlotTeleport.levelCommandFor(PlotCategory.CARRIAGES, "k", "K", "", "up"));
        assertNull(EditorPlotTeleport.levelCommandFor(PlotCategory.BUILDINGS, "k", "K", "min", "up"));
        assertEquals(E + "phase k spheres toggle",
            EditorPlotTeleport.phaseCommandFor(PlotCategory.CARRIAGES, "k", "K", "spheres", "toggle"));
        assertEquals(E + "stage apply tracks tile Stone s1",
            EditorPlotTeleport.stageApplyCommandFor(PlotCategory.TRACKS, "tile", "Stone", "s1"));
        // The whole group uses the id only, with the category written as whole_group.
        assertEquals(E + "stage apply whole_group g s1",
            EditorPlotTeleport.stageApplyCommandFor(PlotCategory.WHOLE_GROUP, "g", "G", "s1"));
        assertNull(EditorPlotTeleport.stageApplyCommandFor(PlotCategory.BUILDINGS, "b", "B", "s1"));
    }

    @Test
    void roomBoxCommandsOnlyForPortals() {
        // Room-box commands exist only for portals.
        assertEquals(E + "portals copies walls held",
            EditorPlotTeleport.copiesBlockHeldCommandFor(PlotCategory.PORTALS, Plane.WALLS));
        assertEquals(E + "portals width up", EditorPlotTeleport.dimensionCommandFor(PlotCategory.PORTALS, "width", "up"));
        assertNull(EditorPlotTeleport.copiesBlockEditCommandFor(PlotCategory.TRACKS, Plane.FLOOR));
        assertNull(EditorPlotTeleport.modeCycleCommandFor(PlotCategory.CHUNK_FRAMES));
    }

    @Test
    void categoriesShipTheirWordsAndClear() {
        // Verbs map to category-specific words: chunk frames rename by name and tracks reset by
        // id. Only the workbench clears, and it accepts null id and name.
        assertEquals(Optional.of(E + "chunkframe rename F"),
            PlotCategory.CHUNK_FRAMES.command(PlotCategory.Verb.LABEL, "f", "F"));
        assertEquals(Optional.of(E + "tracks reset tile"), PlotCategory.TRACKS.command(PlotCategory.Verb.REMOVE, "tile", "S"));
        assertEquals(Optional.of(E + "tracks new tile"), PlotCategory.TRACKS.command(PlotCategory.Verb.NEW, "tile", "S"));
        assertEquals(Optional.of(E + "clear"), PlotCategory.WORKBENCH.command(PlotCategory.Verb.CLEAR, null, null));
        assertEquals(Optional.empty(), PlotCategory.TRACKS.command(PlotCategory.Verb.CLEAR, "t", "T"));
        assertEquals(Optional.empty(), PlotCategory.LOST_CITY.command(PlotCategory.Verb.WEIGHT, "l", "L"));
        assertEquals(PlotCategory.WHOLE, PlotCategory.of(EditorCategory.WHOLE));
        // Display names can differ from enum names: CHUNK_FRAMES shows as "Frames".
        assertEquals("Frames", PlotCategory.CHUNK_FRAMES.displayName());
        assertEquals("Portals", PlotCategory.PORTALS.displayName());
    }
}
