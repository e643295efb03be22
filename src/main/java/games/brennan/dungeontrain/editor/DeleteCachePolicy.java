package games.brennan.dungeontrain.editor;

/** What a {@link ThreeTierStore} keeps in its cache for a deleted key. */
public enum DeleteCachePolicy {
    /** Drop the entry, so the next read falls back to the bundled default. */
    REMOVE,
    /** Cache the key as absent, so a bundled default is not served until the cache is dropped. */
    TOMBSTONE
}
