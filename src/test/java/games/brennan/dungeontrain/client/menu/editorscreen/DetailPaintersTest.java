/*
 * Checks the editor detail painters by recording each draw call as a string in a logging
 * GuiGraphics. One test covers the icon strip and the other the scissored row list.
 */
package games.brennan.dungeontrain.client.menu.editorscreen;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.client.menu.CommandMenuEntry;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class DetailPaintersTest {

    @Test
    void iconStripFillsByStateTintsOnlyTintedIconsAndCentresSprites() {
        GuiGraphics g = new GuiGraphics();
        List<EditorScreenActions.Icon> icons = List.of(
                new EditorScreenActions.Icon("load", true), new EditorScreenActions.Icon("delete", true));
        // Icon 0 is not lit, so it gets the plain fill 30FFFFFF. Its tint 0x80FF0000 becomes
        // colour 1,0,0 with alpha 128/255 = 0.50196. A 16-pixel sprite is centred in a 20-pixel
        // cell at offset 2 (0+2, 5+2). Icon 1 is lit, so it gets fill C0FF5544, and its tint of 0
        // adds no colour call before the sprite.
        DetailPainters.drawIconStrip(g, icons, new int[] {0, 20}, 20, 5, 1, i -> i == 1, i -> i == 0 ? 0x80FF0000 : 0);
        assertEquals(List.of(
                "fill 0 5 20 25 30FFFFFF",
                "color 1.0 0.0 0.0 0.5019608",
                "sprite dungeontrain:icon/editor/load 2 7 16 16",
                "color 1.0 1.0 1.0 1.0",
                "fill 20 5 40 25 C0FF5544",
                "sprite dungeontrain:icon/editor/delete 22 7 16 16",
                "color 1.0 1.0 1.0 1.0"), g.drawn);

        g = new GuiGraphics(); // a disabled icon never lights up, and a small cell shrinks its sprite
        DetailPainters.drawIconStrip(g, List.of(new EditorScreenActions.Icon("stage", false)), new int[] {0}, 12, 0, 0,
                i -> false, i -> 0);
        // In a 12-pixel cell the sprite becomes 12 by 12 at offset 0. The colour reset still
        // follows the sprite.
        assertEquals(List.of("fill 0 0 12 12 30FFFFFF", "sprite dungeontrain:icon/editor/stage 0 0 12 12",
                "color 1.0 1.0 1.0 1.0"), g.drawn);
    }

    @Test
    void rowListDrawsTheVisibleRowsFromTheTopInsideItsScissor() {
        GuiGraphics g = new GuiGraphics();
        List<CommandMenuEntry> rows = List.of(new CommandMenuEntry("a", List.of()),
                new CommandMenuEntry("b", List.of()), new CommandMenuEntry("c", List.of("-", "+")));
        // The rectangle 10,20,100,50 gives scissor corners 10,20 and 110,70. Only rows b and c are
        // drawn, and the first drawn row sits at the top y 20. Each row takes 12 pixels with 11
        // filled (20–31, 32–43). Row c is filled B0FFCC33 with black text while b gets the dark
        // fill and white text. c's buttons are laid from the right edge: "+" in a white cell at
        // 98–110, then "-" at x 89.
        DetailPainters.drawRowList(g, new Font(), rows, new InventoryEditorLayout.Rect(10, 20, 100, 50), 12, 1, 3, 2, 1);
        assertEquals(List.of(
                "scissor 10 20 110 70",
                "fill 10 20 110 31 60000000",
                "text b 13 21 FFFFFFFF",
                "fill 10 32 110 43 B0FFCC33",
                "text c 13 33 FF000000",
                "fill 98 32 110 43 FFFFFFFF",
                "text + 101 33 FF000000",
                "text - 89 33 FF000000",
                "scissor off"), g.drawn);
    }
}
