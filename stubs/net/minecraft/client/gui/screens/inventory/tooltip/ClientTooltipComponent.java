// Stand-in for Minecraft's tooltip part: one measured piece of a tooltip.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;

public interface ClientTooltipComponent {
    int getHeight();

    int getWidth(Font font);
}
