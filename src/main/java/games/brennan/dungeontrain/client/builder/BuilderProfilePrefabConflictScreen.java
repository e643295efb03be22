package games.brennan.dungeontrain.client.builder;

import games.brennan.dungeontrain.builder.BuilderNewOptions;
import games.brennan.dungeontrain.client.menu.StagePickerScreen;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The answer menu for a download whose prefab names clash with ours: two rows laid out as the
 * stage picker's ({@link StagePickerScreen#rowAt}), the first takes theirs over ours, the second
 * keeps ours and lands each of theirs under the first free {@code <name>_<n>}. Closing it answers
 * nothing.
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
        // Copied, so later changes to the caller's list can't change the names offered or renamed.
        this.conflicts = List.copyOf(conflicts);
        this.answer = answer;
    }

    /** The clashing prefab names. */
    public List<String> conflicts() {
        return conflicts;
    }

    /** Goes back to the screen it was opened over and hands the answer on. */
    public void answer(boolean useTheirs, Map<String, String> renames) {
        // The parent is restored before the callback runs, so a callback that opens another screen
        // is not overwritten by it.
        Minecraft.getInstance().setScreen(parent);
        answer.answer(useTheirs, renames);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int row = StagePickerScreen.rowAt(mouseY);
        if (row == 0) {
            answer(true, Map.of());
        } else if (row == 1) {
            Map<String, String> renames = new LinkedHashMap<>();
            // Each new name is found against the clashing names, and the linked map keeps the
            // renames in the same order as the conflicts.
            for (String name : conflicts) renames.put(name, BuilderNewOptions.firstFreeName(name, conflicts));
            answer(false, renames);
        } else {
            // A click outside both rows is left unhandled and the screen stays open.
            return false;
        }
        return true;
    }

    @Override
    public void onClose() {
        // Returns without calling the answer, so neither choice is taken.
        Minecraft.getInstance().setScreen(parent);
    }
}
