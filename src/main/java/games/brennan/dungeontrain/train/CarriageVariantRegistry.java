package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.StoredTemplates;

import java.util.Optional;

/** The stored carriage variants, in {@code carriages}. */
public final class CarriageVariantRegistry {

    /**
     * Stored names under carriages map through custom. The carriage weight pool uses the same
     * name.
     */
    private static final StoredTemplates<CarriageVariant> STORED = new StoredTemplates<>("carriages", CarriageVariant::custom);

    private CarriageVariantRegistry() {}

    /** The carriage variant with {@code id} when it is stored. */
    public static Optional<CarriageVariant> find(String id) {
        return STORED.find(id);
    }
}
