package games.brennan.dungeontrain.builder.relay;

import games.brennan.dungeontrain.editor.PlotCategory;

/** Rules over the relay's build kinds (the ids of the plot categories builds are edited under). */
public final class BuilderRelayKinds {

    private BuilderRelayKinds() {}

    /**
     * Whether builds of {@code kind} may go to the reviewer relay: only kinds whose category has a
     * weight pool, because only those are builds the train picks from.
     */
    public static boolean canSubmitForReview(String kind) {
        // An id that names no plot category gives false.
        return PlotCategory.fromId(kind).map(PlotCategory::hasWeightPool).orElse(false);
    }
}
