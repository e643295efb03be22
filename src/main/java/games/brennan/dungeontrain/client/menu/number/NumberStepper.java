package games.brennan.dungeontrain.client.menu.number;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

/** A click on a number field. */
public final class NumberStepper {

    private NumberStepper() {}

    /**
     * With the command modifier, opens {@code pad} to type a value; otherwise the left button steps
     * up and the right steps down, only while the stepped value stays within the bounds (so the
     * unbounded {@code -1} is set and left only by typing). Shift does not change a step.
     */
    public static void click(NumberField field, int button, boolean shift, boolean cmd, Consumer<NumberField> pad) {
        // The modifier wins over either button.
        if (cmd) {
            pad.accept(field);
            return;
        }
        int v = field.value();
        // With min 0 and max 5, left steps from 0 to 4 and right from 1 to 5; at -1 neither steps.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && v >= field.min() && v < field.max()) {
            field.increment().run();
        } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT && v > field.min() && v <= field.max()) {
            field.decrement().run();
        }
    }
}
