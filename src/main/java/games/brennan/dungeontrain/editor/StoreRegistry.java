package games.brennan.dungeontrain.editor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of every store-pattern domain's "clear in-memory cache" hook.
 *
 * <p>Each store-pattern domain calls {@link #register(String, Runnable)} with a
 * closure that drops that domain's caches; {@link #clearAll()} runs every
 * registered closure in one call.</p>
 */
public final class StoreRegistry {

    private static final Map<String, Runnable> CLEARERS = new LinkedHashMap<>();

    private StoreRegistry() {}

    /**
     * Register a store-pattern domain's clear-cache closure.
     * Idempotent — re-registering with the same {@code name} replaces the entry.
     */
    public static synchronized void register(String name, Runnable clearCache) {
        // LinkedHashMap keeps the first insertion position when a name is re-registered, so its
        // replacement runs in the original order.
        CLEARERS.put(name, clearCache);
    }

    /** Run every registered clear-cache closure in registration order. */
    public static void clearAll() {
        // Snapshot under lock then iterate without holding it.
        List<Runnable> snapshot;
        synchronized (StoreRegistry.class) {
            snapshot = new ArrayList<>(CLEARERS.values());
        }
        // Closures run outside the lock, so a closure may call register or names without blocking.
        // A closure registered during the loop is not run in this call.
        for (Runnable r : snapshot) r.run();
    }

    /** Snapshot of registered names. */
    public static synchronized List<String> names() {
        // Returns an unmodifiable copy; later registrations do not show up in it.
        return List.copyOf(CLEARERS.keySet());
    }
}
