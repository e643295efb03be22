package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.StoredTemplates;

import java.util.Optional;

/** The stored carriage groups, in {@code groups}. */
public final class CarriageGroupRegistry {

    /**
     * Stored names under groups map straight to CarriageGroup through its record constructor.
     */
    private static final StoredTemplates<CarriageGroup> STORED = new StoredTemplates<>("groups", CarriageGroup::new);

    private CarriageGroupRegistry() {}

    /** The carriage group with {@code id} when it is stored. */
    public static Optional<CarriageGroup> find(String id) {
        return STORED.find(id);
    }
}
