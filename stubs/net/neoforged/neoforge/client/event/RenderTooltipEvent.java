// Stand-in for NeoForge's tooltip event, posted before a tooltip is drawn at the cursor.
package net.neoforged.neoforge.client.event;

import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderTooltipEvent extends Event {
    /**
     * Unlike NeoForge, where listeners can move the tooltip or swap its font through setters, here
     * position and font stay fixed.
     */
    public static class Pre extends RenderTooltipEvent implements ICancellableEvent {
        private final List<ClientTooltipComponent> components;
        private final Font font;
        private final int x;
        private final int y;
        private final int screenWidth;
        private final int screenHeight;

        public Pre(List<ClientTooltipComponent> components, Font font, int x, int y, int screenWidth, int screenHeight) {
            this.components = components;
            this.font = font;
            this.x = x;
            this.y = y;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }

        public List<ClientTooltipComponent> getComponents() {
            return components;
        }

        public Font getFont() {
            return font;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }
    }
}
