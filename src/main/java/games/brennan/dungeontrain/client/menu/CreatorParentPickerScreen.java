package games.brennan.dungeontrain.client.menu;

import games.brennan.dungeontrain.client.menu.editorscreen.CreatorLoadParent;
import games.brennan.dungeontrain.client.menu.editorscreen.EditorCreatorBuilds;
import games.brennan.dungeontrain.client.menu.editorscreen.EditorRosterClient;
import games.brennan.dungeontrain.editor.PlotCategory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Picks the parent a category's shared builds load under: none, or one of that category's builds
 * that landed here from the relay; one row of {@link StagePickerScreen#ROW_HEIGHT} pixels per
 * choice from {@link StagePickerScreen#TOP} down, and a click on a row picks it.
 */
public final class CreatorParentPickerScreen extends Screen {

    private final PlotCategory category;
    private final Runnable onDone;

    public CreatorParentPickerScreen(PlotCategory category, Runnable onDone) {
        super(Component.translatable("gui.dungeontrain.editor_screen.creator.parent", category.displayName()));
        this.category = category;
        this.onDone = onDone;
    }

    /** {@code ""} (no parent), then the ids of the category's landed builds in name order. */
    public List<String> choices() {
        List<String> ids = new ArrayList<>();
        for (EditorCreatorBuilds.Landed l : EditorRosterClient.index().values()) {
            // An id that appears more than once in the index is listed once.
            if (l.kind().equals(category.id()) && !ids.contains(l.id())) ids.add(l.id());
        }
        // Sorted by id in natural string order before the no-parent entry goes in front, so ""
        // always stays first.
        ids.sort(null);
        ids.add(0, "");
        return ids;
    }

    /** Chooses {@code parent} for the category and closes. */
    public void pick(String parent) {
        CreatorLoadParent.choose(category, parent);
        // onDone runs after the choice is handed on, so whatever it shows next follows the pick.
        onDone.run();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        List<String> choices = choices();
        int row = StagePickerScreen.rowAt(mouseY);
        // Clicks above the first row or below the last leave the screen open.
        if (row < 0 || row >= choices.size()) return false;
        pick(choices.get(row));
        return true;
    }

    @Override
    public void onClose() {
        // Closing picks nothing but still runs onDone, so the caller carries on as it does after a
        // pick.
        onDone.run();
    }
}
