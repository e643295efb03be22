package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.StoredTemplates;

import java.util.Optional;

/** The stored carriage contents, in {@code contents}. */
public final class CarriageContentsRegistry {

    /**
     * Stored names under contents map through custom. The contents weight pool uses the same name.
     */
    private static final StoredTemplates<CarriageContents> STORED = new StoredTemplates<>("contents", CarriageContents::custom);

    private CarriageContentsRegistry() {}

    /** The carriage contents with {@code id} when it is stored. */
    public static Optional<CarriageContents> find(String id) {
        return STORED.find(id);
    }
}
