package games.brennan.dungeontrain.client.menu;

import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

/** Asks for the name of a copy of a stage; Enter duplicates the stage under that name. */
public final class StageDuplicateNameScreen extends Screen {

    private final String stageId;
    /**
     * Starts empty. Backspace on an empty name falls through to the default key handling, so
     * Escape still closes.
     */
    private String name = "";

    public StageDuplicateNameScreen(String stageId) {
        super(MenuLang.t("stage_duplicate"));
        this.stageId = stageId;
    }

    /** The name typed so far. */
    public String name() {
        return name;
    }

    /** A name is one command word, so whitespace is not typed. */
    @Override
    public boolean charTyped(char c, int modifiers) {
        if (Character.isWhitespace(c)) return false;
        name += c;
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !name.isEmpty()) {
            name = name.substring(0, name.length() - 1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER) {
            // An empty name names nothing, so Enter waits for one.
            if (name.isEmpty()) return true;
            // The name goes into the command line as given, which is why whitespace can't be
            // typed.
            CommandRunner.run("dungeontrain editor stage duplicate " + stageId + " " + name);
            // The screen closes once the command is sent, without waiting for the server's answer.
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
