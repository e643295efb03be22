package games.brennan.dungeontrain.client.menu.stagepanel;

import games.brennan.dungeontrain.client.menu.PanelRay;
import games.brennan.dungeontrain.client.menu.stagepanel.StagePanelMenu.CellKind;
import games.brennan.dungeontrain.client.menu.stagepanel.StagePanelMenu.Hit;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * Finds the stage panel's cell under the camera ray. Rows: close, duplicate, face, hide unused;
 * one row per block; then per part a row of its blocks.
 */
public final class StagePanelMenuRaycast {

    /** Width of the panel, in blocks. */
    public static final double WIDTH = 2.0;

    private StagePanelMenuRaycast() {}

    /** Stores the cell the camera looks at as the panel's hover. */
    public static void updateHovered() {
        List<List<Hit>> rows = new ArrayList<>();
        // Secondary -1: these cells are not blocks within a part.
        rows.add(List.of(new Hit(CellKind.CLOSE, -1, -1), new Hit(CellKind.DUPLICATE, -1, -1),
                new Hit(CellKind.FACE, -1, -1), new Hit(CellKind.HIDE_TOGGLE, -1, -1)));
        // The index is the block's position in the synced list.
        for (int i = 0; i < StagePanelMenu.blocks().size(); i++) rows.add(List.of(new Hit(CellKind.BLOCK_ROW, i, -1)));
        for (int i = 0; i < StagePanelMenu.parts().size(); i++) {
            List<Hit> row = new ArrayList<>();
            // Index is the part, secondary the block within it; a part with no block ids gives an
            // empty row.
            for (int j = 0; j < StagePanelMenu.parts().get(i).blockIds().size(); j++) row.add(new Hit(CellKind.PART_BLOCK, i, j));
            rows.add(row);
        }
        // The anchor block's centre is the panel's top-centre; call this only after open, as a
        // null anchor throws.
        StagePanelMenu.setHovered(PanelRay.cellAt(Vec3.atCenterOf(StagePanelMenu.anchor()), StagePanelMenu.facing(),
                WIDTH, rows, Hit.NONE));
    }
}
