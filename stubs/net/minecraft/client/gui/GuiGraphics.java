// Stand-in for Minecraft's GUI draw context: each call is kept as one line of text in drawn, in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        drawn.add(String.format("fill %d %d %d %d %08X", x1, y1, x2, y2, argb));
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int w, int h) {
        drawn.add("sprite " + sprite + " " + x + " " + y + " " + w + " " + h);
    }

    public void setColor(float r, float g, float b, float a) {
        drawn.add("color " + r + " " + g + " " + b + " " + a);
    }

    /**
     * No scissor stack here; Minecraft's nests and intersects scissor areas.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        drawn.add("scissor " + x1 + " " + y1 + " " + x2 + " " + y2);
    }

    public void disableScissor() {
        drawn.add("scissor off");
    }

    public int drawString(Font font, String text, int x, int y, int argb) {
        drawn.add(String.format("text %s %d %d %08X", text, x, y, argb));
        return x + font.width(text);
    }
}
