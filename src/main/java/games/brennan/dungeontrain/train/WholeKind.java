package games.brennan.dungeontrain.train;

/** The kinds of whole-carriage template store. */
public enum WholeKind {
    /** One half of a whole carriage. */
    HALF
}
