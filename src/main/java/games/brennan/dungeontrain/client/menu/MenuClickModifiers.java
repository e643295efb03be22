package games.brennan.dungeontrain.client.menu;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

/** Modifier keys read straight from the keyboard when a menu cell is clicked. */
public final class MenuClickModifiers {

    private MenuClickModifiers() {}

    /** Whether the command modifier is held: either Control key, or either Super (Command) key. */
    public static boolean cmdDown() {
        long window = Minecraft.getInstance().getWindow().getWindow();
        // Super is accepted as well as Control so the Command key works on macOS. The keys are
        // polled at click time rather than read from the click event.
        return down(window, GLFW.GLFW_KEY_LEFT_CONTROL) || down(window, GLFW.GLFW_KEY_RIGHT_CONTROL)
                || down(window, GLFW.GLFW_KEY_LEFT_SUPER) || down(window, GLFW.GLFW_KEY_RIGHT_SUPER);
    }

    private static boolean down(long window, int key) {
        return GLFW.glfwGetKey(window, key) == GLFW.GLFW_PRESS;
    }
}
