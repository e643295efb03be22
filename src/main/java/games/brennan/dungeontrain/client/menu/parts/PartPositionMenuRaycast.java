package games.brennan.dungeontrain.client.menu.parts;

import games.brennan.dungeontrain.client.menu.PanelRay;
import games.brennan.dungeontrain.client.menu.parts.PartPositionMenu.CellKind;
import games.brennan.dungeontrain.client.menu.parts.PartPositionMenu.Hit;
import games.brennan.dungeontrain.worldgen.TrainPhase;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the part menu's cell under the camera ray. Root screen rows: add, remove, clear, close;
 * then per entry its stage, name, weight, min level, max level, one slot per phase, side mode,
 * end mode (and its remove cross in remove mode). Search screen rows: back, search field; then
 * one row per matching name.
 */
public final class PartPositionMenuRaycast {

    /** Width of the panel, in blocks. */
    public static final double WIDTH = 3.0;

    private PartPositionMenuRaycast() {}

    /** Stores the cell the camera looks at as the menu's hover. */
    public static void updateHovered() {
        // Rows are rebuilt on every call, so they follow the current entries, query and remove
        // mode.
        PartPositionMenu.setHovered(PanelRay.cellAt(PartPositionMenu.anchor(), PartPositionMenu.facing(),
                WIDTH, rows(), Hit.NONE));
    }

    private static List<List<Hit>> rows() {
        List<List<Hit>> rows = new ArrayList<>();
        if (PartPositionMenu.screen() == PartPositionMenu.Screen.ADD_SEARCH) {
            // Index -1: these cells belong to no result.
            rows.add(List.of(cell(CellKind.SEARCH_BACK, -1), cell(CellKind.SEARCH_FIELD, -1)));
            int results = PartPositionMenu.filteredRegisteredNames().size();
            // A result's index is its position in the filtered list, so it names the same name
            // only while the query is unchanged.
            for (int i = 0; i < results; i++) rows.add(List.of(cell(CellKind.SEARCH_RESULT, i)));
            return rows;
        }
        rows.add(List.of(cell(CellKind.ADD, -1), cell(CellKind.REMOVE, -1), cell(CellKind.CLEAR, -1),
                cell(CellKind.CLOSE, -1)));
        for (int i = 0; i < PartPositionMenu.entries().size(); i++) {
            List<Hit> row = new ArrayList<>();
            // Every cell in the row carries the entry's position as its index.
            for (CellKind k : List.of(CellKind.ENTRY_STAGE, CellKind.ENTRY_NAME, CellKind.ENTRY_WEIGHT,
                    CellKind.ENTRY_MIN_LEVEL, CellKind.ENTRY_MAX_LEVEL)) row.add(cell(k, i));
            // Phase cells carry the phase ordinal as phaseSlot; adding a phase widens every entry
            // row.
            for (TrainPhase p : TrainPhase.values()) row.add(new Hit(CellKind.ENTRY_PHASE, i, p.ordinal()));
            row.add(cell(CellKind.ENTRY_SIDE_MODE, i));
            row.add(cell(CellKind.ENTRY_END_MODE, i));
            // The cross adds one cell at the end of the row, only in remove mode.
            if (PartPositionMenu.removeMode()) row.add(cell(CellKind.ENTRY_REMOVE_X, i));
            rows.add(row);
        }
        return rows;
    }

    private static Hit cell(CellKind kind, int index) {
        // phaseSlot -1: no phase.
        return new Hit(kind, index, -1);
    }
}
