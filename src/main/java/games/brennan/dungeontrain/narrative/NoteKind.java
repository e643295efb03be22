package games.brennan.dungeontrain.narrative;

/**
 * The kind of a narrative note. Only the kind the echo-head rule names is held
 * here.
 */
public enum NoteKind {
    /** A note telling of its author's death. */
    DEATH
}
