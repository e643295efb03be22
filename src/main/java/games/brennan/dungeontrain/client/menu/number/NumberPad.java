package games.brennan.dungeontrain.client.menu.number;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

/** Types a value for a {@link NumberField}; Enter sets it if the field takes it. */
public final class NumberPad extends Screen {

    private final NumberField field;
    private final Screen back;
    /**
     * Exactly what has been typed; it is checked only on Enter.
     */
    private String text = "";

    private NumberPad(NumberField field, Screen back) {
        super(field.title());
        this.field = field;
        this.back = back;
    }

    /** Opens a pad for a field; when it is done the client goes back to {@code back} (null: the world). */
    public static Consumer<NumberField> returningTo(Screen back) {
        // Each call opens a new pad with empty text.
        return field -> Minecraft.getInstance().setScreen(new NumberPad(field, back));
    }

    /** Digits, and a leading minus for the unbounded {@code -1}. */
    @Override
    public boolean charTyped(char c, int modifiers) {
        // A minus is taken only as the first character and only for unbounded fields; other
        // characters are left to the default handling.
        if (!Character.isDigit(c) && !(c == '-' && text.isEmpty() && field.allowsUnbounded())) return false;
        text += c;
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER) {
            try {
                // A lone "-" fails to parse too.
                int v = Integer.parseInt(text);
                // Out-of-range values keep the pad open with its text.
                if (!field.accepts(v)) return true;
                // The value is sent before the pad closes.
                field.set().accept(v);
                onClose();
            } catch (NumberFormatException e) {
                // Nothing typed yet, or too long to be a value: the pad stays open.
            }
            return true;
        }
        // Other keys, Escape among them, go to the default handling, which closes through onClose.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // A null back screen returns to the world.
        Minecraft.getInstance().setScreen(back);
    }
}
