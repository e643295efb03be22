package games.brennan.dungeontrain.client.menu.editorscreen;

import games.brennan.dungeontrain.client.menu.CommandMenuEntry;
import games.brennan.dungeontrain.client.menu.MenuRowPainter;

import java.util.List;
import java.util.function.IntFunction;
import java.util.function.IntPredicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Stateless GUI-drawing helpers shared by the inventory editor panel's detail views.
 * Each takes a {@link GuiGraphics} and the panel's bounds/hover state.
 */
final class DetailPainters {
    /**
     * Opaque black, used as text ink on hovered cells.
     */
    static final int HOVER_INK = 0xFF000000;
    /**
     * Semi-transparent red fill for hovered destructive icons.
     */
    static final int DANGER_HOVER = 0xC0FF5544;

    private DetailPainters() {}

    /** An action-icon strip: button fill with a hover background, an optional per-icon
     *  tint, then the icon sprite blitted centered (16px, or the cell size if smaller). */
    static void drawIconStrip(GuiGraphics g, List<EditorScreenActions.Icon> icons, int[] iconX, int iconCell,
                              int y, int hoveredIndex, IntPredicate danger, IntFunction<Integer> tintOf) {
        for (int i = 0; i < icons.size(); i++) {
            EditorScreenActions.Icon icon = icons.get(i);
            int x = iconX[i];
            boolean hov = hoveredIndex == i;
            // Disabled icons keep the idle fill even when hovered, so they never light up.
            int fill = !icon.enabled() ? 0x30FFFFFF
                : hov ? (danger.test(i) ? DANGER_HOVER : 0xB0FFCC33)
                : 0x30FFFFFF;
            g.fill(x, y, x + iconCell, y + iconCell, fill);
            int tint = tintOf.apply(i);
            // A tint of 0 means none; since the alpha byte is also 0 it would otherwise render the
            // sprite invisible.
            if (tint != 0) tint(g, tint);
            // Sprites are at most 16px and are centred; e.g. a 20px cell gives a 2px inset on each
            // side.
            int sprite = Math.min(16, iconCell);
            g.blitSprite(EditorIcons.forAction(icon.id()),
                x + (iconCell - sprite) / 2, y + (iconCell - sprite) / 2, sprite, sprite);
            // Reset the colour so a tint never leaks into the next icon or later draws.
            g.setColor(1f, 1f, 1f, 1f);
        }
    }

    /** A scissor-clipped row list via {@link MenuRowPainter};
     *  only rows {@code [first, end)} are drawn, with a hovered sub-part when not -1. */
    static void drawRowList(GuiGraphics g, Font font, List<? extends CommandMenuEntry> rows,
                            InventoryEditorLayout.Rect r, int rowH, int first, int end, int hoveredIndex, int hoveredSub) {
        g.enableScissor(r.x(), r.y(), r.right(), r.bottom());
        for (int idx = first; idx < end; idx++) {
            // Rows are laid out relative to first, so a scrolled list starts at the top of the
            // rect; each row draws one pixel short to leave a gap.
            int top = r.y() + (idx - first) * rowH;
            boolean hov = hoveredIndex == idx;
            MenuRowPainter.drawRow(g, font, rows.get(idx), r.x(), top, r.right(), rowH - 1,
                idx, hov, hov ? hoveredSub : -1, null);
        }
        g.disableScissor();
    }

    /** Set the GL colour from an ARGB value (sprite tint). */
    static void tint(GuiGraphics g, int argb) {
        // Alpha uses the unsigned shift because the top byte sets the sign bit of an ARGB int.
        g.setColor(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f,
                   (argb & 0xFF) / 255f, ((argb >>> 24) & 0xFF) / 255f);
    }
}
