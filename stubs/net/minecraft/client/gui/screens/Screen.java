// Stand-in for Minecraft's GUI screen: a titled screen the client can show.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    private final List<GuiEventListener> children = new ArrayList<>();

    /** The screen's widgets; the host adds to it. */
    public List<GuiEventListener> children() {
        return children;
    }

    public void onClose() {
        net.minecraft.client.Minecraft.getInstance().setScreen(null);
    }
}
