package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.StoredTemplates;

import java.util.Optional;

/** The stored whole carriages, in {@code whole}. */
public final class WholeCarriageRegistry {

    /**
     * Stored names under whole map straight to WholeCarriage through its record constructor.
     */
    private static final StoredTemplates<WholeCarriage> STORED = new StoredTemplates<>("whole", WholeCarriage::new);

    private WholeCarriageRegistry() {}

    /** The whole carriage with {@code id} when it is stored. */
    public static Optional<WholeCarriage> find(String id) {
        return STORED.find(id);
    }
}
