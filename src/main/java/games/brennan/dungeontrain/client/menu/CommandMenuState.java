package games.brennan.dungeontrain.client.menu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** The command menu: a screen opened over the world that takes the mouse from world panels. */
public final class CommandMenuState {

    private static Screen opened;

    private CommandMenuState() {}

    /** Whether the menu is up: the screen it was last opened at is the one showing. */
    public static boolean isOpen() {
        Screen shown = Minecraft.getInstance().screen;
        // Identity check: only the exact screen last opened counts. Any other screen, even one of
        // the same type, or no screen means closed.
        return shown != null && shown == opened;
    }

    /** Opens the menu straight at {@code screen}. */
    public static void openAt(Screen screen) {
        opened = screen;
        Minecraft.getInstance().setScreen(screen);
    }
}
