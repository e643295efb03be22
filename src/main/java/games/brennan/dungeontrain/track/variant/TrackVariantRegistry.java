package games.brennan.dungeontrain.track.variant;

import games.brennan.dungeontrain.editor.StoredTemplates;

/** The stored trackside variants, per kind, in {@code tracks/<kind id>}. */
public final class TrackVariantRegistry {

    private TrackVariantRegistry() {}

    /** Whether a variant of {@code kind} named {@code name} is stored. */
    public static boolean contains(TrackKind kind, String name) {
        // The folder comes from the kind id, so renaming a constant moves its variants' folder.
        return new StoredTemplates<>("tracks/" + kind.id(), n -> n).contains(name);
    }
}
