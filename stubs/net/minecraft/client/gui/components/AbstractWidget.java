// Stand-in for Minecraft's GUI widget: a rectangle on the screen that may be hidden.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;

public class AbstractWidget implements GuiEventListener {
    public boolean visible = true;
    /**
     * Fixed at construction; a Minecraft widget can be moved with setX and setY.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
