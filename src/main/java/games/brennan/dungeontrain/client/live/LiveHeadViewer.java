package games.brennan.dungeontrain.client.live;

/**
 * The head viewer: the on-screen box a live stream is drawn in.
 */
public final class LiveHeadViewer {

    private LiveHeadViewer() {}

    /** A box in GUI pixels: its top-left corner, width and height. */
    public record Box(int x, int y, int w, int h) {}
}
