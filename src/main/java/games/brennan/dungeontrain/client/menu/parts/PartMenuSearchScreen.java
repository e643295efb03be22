package games.brennan.dungeontrain.client.menu.parts;

import games.brennan.dungeontrain.client.menu.MenuLang;

import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

/**
 * The search box of the part menu: what is typed becomes the menu's query, narrowing the results
 * on the panel; Enter or Escape closes the box, leaving the results to click.
 */
public final class PartMenuSearchScreen extends Screen {

    public PartMenuSearchScreen() {
        super(MenuLang.t("part_search"));
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Each character goes straight into the menu's shared query, so the panel narrows while
        // typing; this screen keeps no text of its own.
        PartPositionMenu.setQuery(PartPositionMenu.query() + c);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        String q = PartPositionMenu.query();
        // Backspace on an empty query falls through to the default handling.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !q.isEmpty()) {
            PartPositionMenu.setQuery(q.substring(0, q.length() - 1));
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER) {
            // Closing keeps the query, so the narrowed results stay to click.
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
