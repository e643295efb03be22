package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.train.CarriagePartKind;

/** The stored carriage parts, per kind, in {@code parts/<kind id>}. */
public final class CarriagePartRegistry {

    private CarriagePartRegistry() {}

    /** Whether a part of {@code kind} named {@code name} is stored. */
    public static boolean isKnown(CarriagePartKind kind, String name) {
        // A new store on each call; it caches nothing, so a part saved or deleted shows at once.
        return new StoredTemplates<>("parts/" + kind.id(), n -> n).contains(name);
    }
}
