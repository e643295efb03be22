package games.brennan.dungeontrain.client.builder;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * The prompt for the note a build goes to review with: typed text, Enter submits it; closing it
 * without submitting sends nothing.
 */
public final class BuilderSubmitNoteScreen extends Screen {

    private final Screen previous;
    private final Consumer<String> onNote;
    /**
     * Starts empty, so Enter before any typing submits an empty string.
     */
    private String note = "";

    private BuilderSubmitNoteScreen(Screen previous, Component buildName, Consumer<String> onNote) {
        super(buildName);
        this.previous = previous;
        this.onNote = onNote;
    }

    /** Opens the prompt over the current screen for relay build {@code relayId}, titled with its name. */
    public static void open(int relayId, Component buildName, Consumer<String> onNote) {
        Minecraft mc = Minecraft.getInstance();
        // The screen showing now is kept so submitting or closing goes back to it. It is null when
        // the prompt opens over the world.
        mc.setScreen(new BuilderSubmitNoteScreen(mc.screen, buildName, onNote));
    }

    /** Goes back to the screen it was opened over and hands the typed note on. */
    public void submit(String note) {
        // The screen is restored before the callback, so a callback that opens another screen
        // keeps it.
        Minecraft.getInstance().setScreen(previous);
        onNote.accept(note);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Every typed character is appended, whitespace included.
        note += c;
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Backspace on an empty note falls through to the default key handling.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !note.isEmpty()) {
            note = note.substring(0, note.length() - 1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER) {
            submit(note);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // Leaves without calling onNote, so nothing is submitted.
        Minecraft.getInstance().setScreen(previous);
    }
}
