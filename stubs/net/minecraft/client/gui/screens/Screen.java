// Stand-in for Minecraft's GUI screen: a titled screen the client can show.
package net.minecraft.client.gui.screens;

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

    public void onClose() {
        net.minecraft.client.Minecraft.getInstance().setScreen(null);
    }
}
