package games.brennan.dungeontrain.client.live;

import java.util.List;

/**
 * Lays out the head viewer's one or two stream panes and moves between them on a click.
 *
 * <p>The box sits {@link #MARGIN} pixels in from the screen's bottom-right corner. Each pane is as
 * tall as its stream's width-to-height ratio makes it. Two panes are stacked at the box's full
 * width, main above second; once the box is at its maximum size they share its width side by side
 * instead, so the pair keeps to the size cap.
 */
public final class HeadViewerPanes {

    /** Gap in GUI pixels between the box and the screen's right and bottom edges. */
    static final int MARGIN = 4;

    /** Which streams are drawn: the main (own) one, the second (other) one, or both. */
    public enum Choice { MAIN_ONLY, SECOND_ONLY, BOTH }

    /** One drawn pane: where it sits and whether it shows the second stream. */
    public record Pane(LiveHeadViewer.Box box, boolean second) {}

    private HeadViewerPanes() {}

    /**
     * The panes to draw, main first. While the second stream isn't live only the main pane is
     * drawn, whatever the choice.
     */
    public static List<Pane> panes(int guiWidth, int guiHeight, int boxWidth, boolean secondLive,
                                   boolean atMaxSize, Choice choice, float mainRatio, float secondRatio) {
        // The box's right edge sits MARGIN in from the screen edge. For example, a GUI 320 wide
        // with a box 100 wide gives left 216.
        int left = guiWidth - MARGIN - boxWidth;
        int bottom = guiHeight - MARGIN;
        // Only the layout is overridden, not the caller's choice, so that choice shows again once
        // the second stream is live.
        Choice c = secondLive ? choice : Choice.MAIN_ONLY;
        return switch (c) {
            case MAIN_ONLY -> List.of(pane(left, bottom, boxWidth, mainRatio, false));
            case SECOND_ONLY -> List.of(pane(left, bottom, boxWidth, secondRatio, true));
            case BOTH -> {
                if (atMaxSize) {
                    // An odd width gives the extra pixel to the second pane, so 101 splits into 50
                    // and 51.
                    int half = boxWidth / 2;
                    yield List.of(pane(left, bottom, half, mainRatio, false),
                            pane(left + half, bottom, boxWidth - half, secondRatio, true));
                }
                // The second pane is laid out first so the main pane can sit on its top edge.
                Pane second = pane(left, bottom, boxWidth, secondRatio, true);
                yield List.of(pane(left, second.box().y(), boxWidth, mainRatio, false), second);
            }
        };
    }

    private static Pane pane(int x, int bottom, int w, float ratio, boolean second) {
        // Height is width over ratio, rounded. For example, 100 wide at 16:9 (1.777…) is 56 high.
        int h = Math.round(w / ratio);
        return new Pane(new LiveHeadViewer.Box(x, bottom - h, w, h), second);
    }

    /**
     * The choice after a click at {@code x, y}: a click on one of two panes keeps only that pane's
     * stream, a click on a lone pane brings both back, and a click on no pane keeps {@code now}.
     */
    public static Choice click(List<Pane> panes, Choice now, double x, double y) {
        for (Pane p : panes) {
            LiveHeadViewer.Box b = p.box();
            // Boxes are half-open, so a click on the right or bottom edge pixel misses.
            if (x < b.x() || x >= b.x() + b.w() || y < b.y() || y >= b.y() + b.h()) continue;
            if (panes.size() == 1) return Choice.BOTH;
            return p.second() ? Choice.SECOND_ONLY : Choice.MAIN_ONLY;
        }
        return now;
    }
}
