package games.brennan.dungeontrain.editor;

/**
 * When a category is allowed to write through to the project's
 * {@code src/main/resources/}.
 */
public enum SourcePolicy {
    /** Never publish. */
    NEVER,

    /** Always publish. */
    ALWAYS,

    /** Publish only in dev mode. */
    DEV_MODE,

    /** Publish data that ships with the game. */
    SHIPS_WITH_GAME
}
