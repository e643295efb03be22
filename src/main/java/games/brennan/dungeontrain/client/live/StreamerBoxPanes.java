package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.config.LiveFeedClientConfig;

import java.util.List;

/**
 * The streamer box's pane choice, mapped onto {@link HeadViewerPanes}.
 *
 * <p>A click can override the configured option; the override only holds for the stream it was made on.
 */
public final class StreamerBoxPanes {

    /**
     * Both fields are volatile, but choice and choiceStreamMs are written separately, so a reader
     * may see one updated before the other.
     */
    private static volatile LiveFeedClientConfig.StreamerBoxStreams choice;
    /**
     * -1 means no click recorded; it matches no real stream start.
     */
    private static volatile long choiceStreamMs = -1;

    private StreamerBoxPanes() {}

    public static void reset() { choice = null; choiceStreamMs = -1; }

    /**
     * The clicked choice when it was made on this stream, otherwise {@code option}.
     */
    static LiveFeedClientConfig.StreamerBoxStreams choice(long streamStartedMs,
                                                          LiveFeedClientConfig.StreamerBoxStreams option) {
        var c = choice;
        // The click only wins while its stream start time matches, so a new stream goes back to
        // the configured option.
        return c != null && choiceStreamMs == streamStartedMs ? c : option;
    }

    /** Maps to the pane model's choice; NONE maps to MAIN_ONLY. */
    static HeadViewerPanes.Choice asPaneChoice(LiveFeedClientConfig.StreamerBoxStreams c) {
        return switch (c) {
            case OWN -> HeadViewerPanes.Choice.MAIN_ONLY;
            case OTHER -> HeadViewerPanes.Choice.SECOND_ONLY;
            case BOTH -> HeadViewerPanes.Choice.BOTH;
            // NONE has no pane equivalent; callers handle it before drawing, so MAIN_ONLY here is
            // only a placeholder mapping.
            case NONE -> HeadViewerPanes.Choice.MAIN_ONLY;
        };
    }

    /**
     * Never yields NONE, so a click can never switch the box off.
     */
    private static LiveFeedClientConfig.StreamerBoxStreams fromPaneChoice(HeadViewerPanes.Choice c) {
        return switch (c) {
            case MAIN_ONLY -> LiveFeedClientConfig.StreamerBoxStreams.OWN;
            case SECOND_ONLY -> LiveFeedClientConfig.StreamerBoxStreams.OTHER;
            case BOTH -> LiveFeedClientConfig.StreamerBoxStreams.BOTH;
        };
    }

    /**
     * The panes the streamer box draws. NONE draws nothing.
     */
    static List<HeadViewerPanes.Pane> panes(int guiWidth, int guiHeight, int boxWidth, boolean otherLive,
                                     boolean atMaxSize, LiveFeedClientConfig.StreamerBoxStreams choice,
                                     float ownRatio, float otherRatio) {
        if (choice == LiveFeedClientConfig.StreamerBoxStreams.NONE) return List.of();
        return HeadViewerPanes.panes(guiWidth, guiHeight, boxWidth, otherLive, atMaxSize,
                asPaneChoice(choice), ownRatio, otherRatio);
    }

    /**
     * The panes for this frame. The clicked choice is dropped while the other stream isn't live.
     */
    static List<HeadViewerPanes.Pane> current(int guiWidth, int guiHeight, int boxWidth, boolean otherLive,
                                       boolean atMaxSize, long streamStartedMs,
                                       LiveFeedClientConfig.StreamerBoxStreams option,
                                       float ownRatio, float otherRatio) {
        // Dropping the choice while the other stream is down means it does not return once that
        // stream comes back.
        if (!otherLive) reset();
        return panes(guiWidth, guiHeight, boxWidth, otherLive, atMaxSize, choice(streamStartedMs, option),
                ownRatio, otherRatio);
    }

    /**
     * The choice a click at {@code x, y} leads to; unchanged for NONE or when there are no panes.
     */
    static LiveFeedClientConfig.StreamerBoxStreams click(List<HeadViewerPanes.Pane> panes,
                                                         LiveFeedClientConfig.StreamerBoxStreams current,
                                                         double x, double y) {
        if (current == LiveFeedClientConfig.StreamerBoxStreams.NONE || panes.isEmpty()) return current;
        var now = asPaneChoice(current);
        var next = HeadViewerPanes.click(panes, now, x, y);
        // Keeps current as-is when the pane choice is unchanged, so OWN versus NONE style
        // differences are not lost.
        return next == now ? current : fromPaneChoice(next);
    }

    /**
     * Records a click's result for this stream. Returns whether the choice changed.
     */
    static boolean apply(List<HeadViewerPanes.Pane> panes, double x, double y, long streamStartedMs,
                         LiveFeedClientConfig.StreamerBoxStreams option) {
        var now = choice(streamStartedMs, option);
        var next = click(panes, now, x, y);
        // No change leaves the stored choice and its stream untouched.
        if (next == now) return false;
        choice = next;
        choiceStreamMs = streamStartedMs;
        return true;
    }
}
