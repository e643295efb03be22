package games.brennan.dungeontrain.portal.chunkframe;

import games.brennan.dungeontrain.editor.StoredTemplates;

import java.util.Set;

/** The stored chunk frames, in {@code chunkframes}. */
public final class ChunkFrameRegistry {

    /**
     * Frames are keyed by their plain name; the key function returns the name unchanged.
     */
    private static final StoredTemplates<String> STORED = new StoredTemplates<>("chunkframes", n -> n);

    private ChunkFrameRegistry() {}

    /** Every stored chunk frame's name. */
    public static Set<String> names() {
        return STORED.names();
    }
}
