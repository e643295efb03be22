package games.brennan.dungeontrain.client.menu.creakingheart;

import games.brennan.dungeontrain.worldgen.TrainPhase;

import java.util.ArrayList;
import java.util.List;

/**
 * The creaking-heart panel's cells, top row first: close; day, night; min and max count; min and
 * max level; stage; one band per {@link TrainPhase}. While the stage popup is open it covers the
 * panel: one option row per stage after "custom" (option 0), and backdrop below.
 */
public final class CreakingHeartPanelLayout {

    /** Width of the panel, in blocks. */
    public static final double WIDTH = 1.5;

    /** What a cell is. */
    public enum Kind { NONE, BACKDROP, CLOSE, DAY, NIGHT, COUNT_MIN, COUNT_MAX, MIN, MAX, STAGE, STAGE_OPTION, BAND }

    /** A cell of the panel; {@code index} numbers the options and bands, -1 elsewhere. */
    public record Hit(Kind kind, int index) {
        public static final Hit NONE = new Hit(Kind.NONE, -1);
    }

    private CreakingHeartPanelLayout() {}

    /** The rows as shown with {@code popup} open and {@code stageCount} stages known. */
    public static List<List<Hit>> rows(CreakingHeartPanel.Popup popup, int stageCount) {
        List<Hit> bands = new ArrayList<>();
        // One band per phase, indexed by its ordinal, so adding a phase widens the last row.
        for (TrainPhase phase : TrainPhase.values()) bands.add(new Hit(Kind.BAND, phase.ordinal()));
        // Six rows, which the stage popup below pads itself up to.
        List<List<Hit>> rows = new ArrayList<>(List.of(
                List.of(cell(Kind.CLOSE)),
                List.of(cell(Kind.DAY), cell(Kind.NIGHT)),
                List.of(cell(Kind.COUNT_MIN), cell(Kind.COUNT_MAX)),
                List.of(cell(Kind.MIN), cell(Kind.MAX)),
                List.of(cell(Kind.STAGE)),
                bands));
        // Only the stage popup replaces the panel; any other popup value leaves the normal rows.
        if (popup != CreakingHeartPanel.Popup.STAGE) return rows;
        List<List<Hit>> options = new ArrayList<>();
        // The bound includes stageCount, giving stageCount + 1 options: with 3 stages, options 0
        // to 3, 0 being "custom". Backdrop rows then pad short lists to the panel's six rows; with
        // more options than that the popup is taller and has no backdrop.
        for (int i = 0; i <= stageCount; i++) options.add(List.of(new Hit(Kind.STAGE_OPTION, i)));
        while (options.size() < rows.size()) options.add(List.of(cell(Kind.BACKDROP)));
        return options;
    }

    private static Hit cell(Kind kind) {
        // -1 marks cells that have no option or band index.
        return new Hit(kind, -1);
    }
}
