package games.brennan.dungeontrain.client.menu;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/** Draws one command-menu row: a striped or hovered band, the label, then the sub-parts flush right. */
public final class MenuRowPainter {

    /** Text inset from each cell edge. */
    static final int PAD = 3;
    /**
     * ARGB translucent black stripes; even rows are more transparent than odd ones.
     */
    static final int EVEN_FILL = 0x40000000;
    static final int ODD_FILL = 0x60000000;
    /**
     * A mostly opaque highlight, which is why text on a hovered row turns black.
     */
    static final int HOVER_FILL = 0xB0FFCC33;
    static final int SUB_HOVER_FILL = 0xFFFFFFFF;

    private MenuRowPainter() {}

    /**
     * Draws {@code entry} in {@code [x, right) × [y, y + height)}; {@code index} picks the stripe,
     * {@code hoveredSub} the highlighted sub-part (-1 for none), {@code ink} the text colour
     * ({@code null}: black on a hovered row, white otherwise).
     */
    public static void drawRow(GuiGraphics g, Font font, CommandMenuEntry entry, int x, int y, int right,
                               int height, int index, boolean hovered, int hoveredSub, Integer ink) {
        g.fill(x, y, right, y + height, hovered ? HOVER_FILL : index % 2 == 0 ? EVEN_FILL : ODD_FILL);
        int text = ink != null ? ink : hovered ? 0xFF000000 : 0xFFFFFFFF;
        // The text is centred vertically: a height of 20 with a 9-pixel line puts it 5 pixels
        // down.
        int textY = y + (height - font.lineHeight) / 2;
        g.drawString(font, entry.label(), x + PAD, textY, text);
        int sx = right;
        // Laid out from the right end leftward, so the last sub-part sits flush with right. Each
        // one takes its text width plus PAD on both sides.
        for (int i = entry.subs().size() - 1; i >= 0; i--) {
            String sub = entry.subs().get(i);
            int w = font.width(sub) + 2 * PAD;
            sx -= w;
            // hoveredSub indexes subs as given, left to right, not in drawing order.
            if (i == hoveredSub) g.fill(sx, y, sx + w, y + height, SUB_HOVER_FILL);
            g.drawString(font, sub, sx + PAD, textY, text);
        }
    }
}
