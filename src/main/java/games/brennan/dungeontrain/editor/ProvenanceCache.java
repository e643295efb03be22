package games.brennan.dungeontrain.editor;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Staleness of what readers derived about where templates come from (user, bundled or source
 * tier): a reader keeps the {@link #generation()} it derived at and derives again once it moved.
 */
public final class ProvenanceCache {

    private static final AtomicLong GENERATION = new AtomicLong();

    private ProvenanceCache() {}

    /** Marks every derived provenance stale; stores call this when a template file changes. */
    public static void invalidateAll() {
        // An atomic bump without a lock; a reader that compares its kept value sees the change on
        // its next look.
        GENERATION.incrementAndGet();
    }

    /** The current generation. */
    public static long generation() {
        // Readers test for a different value, not a larger one; only a change matters.
        return GENERATION.get();
    }
}
