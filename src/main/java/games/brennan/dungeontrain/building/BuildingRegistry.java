package games.brennan.dungeontrain.building;

import games.brennan.dungeontrain.editor.StoredTemplates;

/** The stored buildings, in {@code buildings}. */
public final class BuildingRegistry {

    /**
     * The stored value is the name itself.
     */
    private static final StoredTemplates<String> STORED = new StoredTemplates<>("buildings", n -> n);

    private BuildingRegistry() {}

    /** Whether a building named {@code name} is stored. */
    public static boolean contains(String name) {
        return STORED.contains(name);
    }
}
