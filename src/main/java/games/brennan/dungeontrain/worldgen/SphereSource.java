package games.brennan.dungeontrain.worldgen;

/**
 * Where a generated sphere's blocks come from.
 */
public enum SphereSource {
    /**
     * Names a source dimension's material; order is the declaration order for ordinal and
     * values().
     */
    OVERWORLD,
    NETHER,
    END,
    OTHERSIDE;

}
