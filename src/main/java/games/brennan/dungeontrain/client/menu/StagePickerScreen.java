package games.brennan.dungeontrain.client.menu;

import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.PartAssignmentEditPacket;
import games.brennan.dungeontrain.train.CarriagePartKind;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;

/**
 * The list of {@link ClientStages}, one row of {@link #ROW_HEIGHT} pixels each from {@link #TOP}
 * down; clicking a row picks that stage and closes the list.
 */
public final class StagePickerScreen extends Screen {

    /** Top of the first row, in screen pixels. */
    public static final int TOP = 30;
    /** Height of a row, in screen pixels. */
    public static final int ROW_HEIGHT = 20;

    private final String current;
    private final Consumer<String> onPick;

    private StagePickerScreen(String current, Consumer<String> onPick) {
        super(MenuLang.t("stage_picker"));
        this.current = current;
        this.onPick = onPick;
    }

    /** The row under {@code mouseY}; negative above the first row. */
    public static int rowAt(double mouseY) {
        // Floored, so the band just above TOP gives -1 where a plain int cast would give row 0.
        // For example, y 25 gives -1, y 30 to 49 gives row 0, and y 50 gives row 1.
        return (int) Math.floor((mouseY - TOP) / ROW_HEIGHT);
    }

    /** Picks the stage of the part entry {@code name}, whose stage now is {@code current}. */
    public static StagePickerScreen forParts(String variantId, CarriagePartKind kind, String name, String current) {
        return new StagePickerScreen(current, id -> DungeonTrainNet.sendToServer(
                new PartAssignmentEditPacket(PartAssignmentEditPacket.Op.SET_STAGE, variantId, kind, name, 0, id)));
    }

    /** Picking the stage already set only closes the list. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        List<ClientStages.Info> stages = ClientStages.all();
        int row = rowAt(mouseY);
        // A click past the last stage is ignored and the list stays open.
        if (row < 0 || row >= stages.size()) return false;
        String id = stages.get(row).id();
        // A null current never equals an id, so any pick is then sent.
        if (!id.equals(current)) onPick.accept(id);
        onClose();
        return true;
    }
}
