// Stand-in for Minecraft's creative inventory: a 195x136 panel with tab rows drawn above and below it.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CreativeModeInventoryScreen extends EffectRenderingInventoryScreen<AbstractContainerMenu> {
    public CreativeModeInventoryScreen(AbstractContainerMenu menu) {
        super(menu, Component.literal("Creative"));
        imageWidth = 195;
        imageHeight = 136;
    }
}
