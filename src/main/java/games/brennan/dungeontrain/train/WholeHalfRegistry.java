package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.StoredTemplates;

import java.util.Optional;

/** The whole carriages that have a stored half, in {@code wholehalves}. */
public final class WholeHalfRegistry {

    /**
     * The extra path argument sets this store apart. Found ids still map to WholeCarriage.
     */
    private static final StoredTemplates<WholeCarriage> STORED =
        new StoredTemplates<>("wholehalves", "/data/dungeontrain/whole/half/", WholeCarriage::new);

    private WholeHalfRegistry() {}

    /** The whole carriage {@code id} when a half is stored for it. */
    public static Optional<WholeCarriage> find(String id) {
        return STORED.find(id);
    }
}
