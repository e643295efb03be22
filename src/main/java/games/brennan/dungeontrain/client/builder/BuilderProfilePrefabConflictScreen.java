package games.brennan.dungeontrain.client.builder;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The answer menu for a download whose prefab names clash with ours: take theirs over ours, or keep
 * ours and land theirs under new names. Closing it answers nothing.
 */
public final class BuilderProfilePrefabConflictScreen extends Screen {

    /** Receives the player's answer. */
    public interface Answer {
        void answer(boolean useTheirs, Map<String, String> renames);
    }

    private final Screen parent;
    private final List<String> conflicts;
    private final Answer answer;

    public BuilderProfilePrefabConflictScreen(Screen parent, String buildId, List<String> conflicts, Answer answer) {
        super(Component.translatable("gui.dungeontrain.builder.prefab_conflicts", buildId));
        this.parent = parent;
        this.conflicts = List.copyOf(conflicts);
        this.answer = answer;
    }

    /** The clashing prefab names. */
    public List<String> conflicts() {
        return conflicts;
    }

    /** Goes back to the screen it was opened over and hands the answer on. */
    public void answer(boolean useTheirs, Map<String, String> renames) {
        Minecraft.getInstance().setScreen(parent);
        answer.answer(useTheirs, renames);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
