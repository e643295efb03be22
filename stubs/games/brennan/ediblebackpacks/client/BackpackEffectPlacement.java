// Stand-in for the Edible Backpacks mod: the effect column placement it picks for a container
// screen; the host sets it (null leaves the column where the game puts it).
package games.brennan.ediblebackpacks.client;

import games.brennan.ediblebackpacks.menu.EffectPlacement;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public final class BackpackEffectPlacement {
    public static EffectPlacement.Placement placement;

    private BackpackEffectPlacement() {}

    public static EffectPlacement.Placement resolve(AbstractContainerScreen<?> screen) {
        return placement;
    }
}
