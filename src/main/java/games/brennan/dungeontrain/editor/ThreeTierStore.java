package games.brennan.dungeontrain.editor;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;

import org.slf4j.Logger;

/**
 * Single engine for the three-tier config-over-bundled-resources store pattern.
 * Owns the per-id cache map (positive and tombstone entries), performs the
 * config-then-bundled-resource read, and layers on the optional source-tree
 * mirror. Per-consumer differences (paths, codec, source-mirror policy, cache
 * hooks) come from the supplied {@link StoreDescriptor}.
 *
 * <p>Cache-touching operations are {@code synchronized} and cache-first. The
 * cache is unbounded; {@link #clearCache} is the flush hook.</p>
 */
public final class ThreeTierStore<K, V> {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String NOT_WRITABLE =
        "Source tree not writable — are you running ./gradlew runClient from a checkout?";

    private final StoreDescriptor<K, V> descriptor;
    /** Positive entries map to a value and negative/tombstone entries map to
     *  {@link Optional#empty()}; presence in the map (not in its value) is what
     *  marks a key as cached, so {@link #isCached} is {@code containsKey}. */
    private final Map<String, Optional<V>> cache = new HashMap<>();

    ThreeTierStore(StoreDescriptor<K, V> descriptor) {
        this.descriptor = descriptor;
        StoreRegistry.register(descriptor.name, this::clearCache);
    }

    public Path directory(K key) {
        return descriptor.userTier.writeDir(descriptor.subdir.apply(key));
    }

    public Path fileFor(K key) {
        return directory(key).resolve(descriptor.fileName.apply(key));
    }

    public Path sourceFileFor(K key) {
        return sourceDirectory(key).resolve(descriptor.fileName.apply(key));
    }

    public boolean sourceTreeAvailable() {
        return SourceTree.available(descriptor.sourceTree);
    }

    /** The bundled-resource path for this key's in-jar default. */
    public String bundledResourceFor(K key) {
        return descriptor.bundledResource.apply(key);
    }

    /**
     * Resolve {@code key}: user config tier → bundled resource → empty.
     * Cache-first; a definitive miss is also cached so a lookup keyed on an
     * absent entry never re-walks the disk. Corrupt/unreadable files log and
     * fall through rather than throwing.
     *
     * <p>A runtime failure during the load is logged and cached as empty.</p>
     */
    public synchronized Optional<V> get(K key) {
        return get(key, StoreCodec.DecodeContext.NONE);
    }

    /** World-relative variant of {@link #get} for stores whose decoder needs
     *  the level registries to resolve block ids — see
     *  {@link StoreCodec.DecodeContext}. */
    public synchronized Optional<V> get(K key, ServerLevel level) {
        return get(key, StoreCodec.DecodeContext.of(level));
    }

    public synchronized Optional<V> get(K key, StoreCodec.DecodeContext ctx) {
        if (key == null) return Optional.empty();
        String id = descriptor.id.apply(key);
        // A null from the map means never loaded; an empty Optional is a cached miss and is
        // returned as is, with no disk walk.
        Optional<V> cached = cache.get(id);
        if (cached != null) return cached;
        // Config beats bundled. Both a definitive miss and a runtime failure
        // inside the loader are cached as empty.
        Optional<V> loaded;
        try {
            // The user tier wins; the bundled resource is read only when the user tier has no
            // file, fails to decode or decodes to null.
            loaded = loadFromUser(key, id, ctx);
            if (loaded.isEmpty()) {
                loaded = loadFromResource(key, id, ctx);
            }
        } catch (RuntimeException e) {
            LOGGER.warn("[DungeonTrain] {} load for {} failed defensively: {}", descriptor.logNoun, id, e.toString());
            loaded = Optional.empty();
        }
        // Misses are cached too, so a file added on disk afterwards is not seen until invalidate,
        // invalidateId or clearCache runs.
        cache.put(id, loaded);
        return loaded;
    }

    /**
     * Bundled jar resource alone. No config walk, and the result is neither
     * cached nor tombstoned, so a user override is ignored.
     */
    public Optional<V> getBundled(K key, StoreCodec.DecodeContext ctx) {
        // This is not synchronized and never reads or writes the cache, so it can run alongside
        // cached calls.
        return loadFromResource(key, descriptor.id.apply(key), ctx);
    }

    /** {@link #getBundled(Object, StoreCodec.DecodeContext)} without a decode context. */
    public Optional<V> getBundled(K key) {
        return getBundled(key, StoreCodec.DecodeContext.NONE);
    }

    public Optional<V> getBundled(K key, ServerLevel level) {
        return getBundled(key, StoreCodec.DecodeContext.of(level));
    }

    /**
     * Whether a bundled default ships for {@code key}: an uncached classpath
     * probe against {@link StoreDescriptor#bundledResource}, without decoding.
     */
    public boolean bundled(K key) {
        // Only the existence of the stream is tested; a resource that ships but fails to decode
        // still counts as bundled.
        try (var in = ThreeTierStore.class.getResourceAsStream(descriptor.bundledResource.apply(key))) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Whether a file for {@code key} sits directly in the user tier's write
     * directory.
     */
    public boolean existsInActive(K key) {
        return Files.isRegularFile(fileFor(key));
    }

    /**
     * Whether the user tier can find a file for {@code key} anywhere it searches.
     */
    public boolean existsInPackages(K key) {
        // Unlike existsInActive this uses the tier's own search, which may look beyond the write
        // directory, so both can disagree for the same key.
        return descriptor.userTier.findFile(descriptor.subdir.apply(key), descriptor.fileName.apply(key)) != null;
    }

    /**
     * Whether this key has been read at least once (so {@link #get} would not re-hit
     * the disk). Unlike {@link #get} this does NOT trigger a load — it only reports
     * prior-load state.
     */
    public synchronized boolean isCached(K key) {
        return cache.containsKey(descriptor.id.apply(key));
    }

    /**
     * Cache-only lookup: the cached value WITHOUT triggering a load. Returns
     * {@link Optional#empty()} when the key has not been read yet OR has been read
     * and was absent.
     */
    public synchronized Optional<V> peekCached(K key) {
        Optional<V> cached = cache.get(descriptor.id.apply(key));
        // Callers cannot tell a never-read key from a cached miss here; isCached makes that
        // distinction.
        return cached == null ? Optional.empty() : cached;
    }

    /**
     * Write the artifact to the user tier and update the cache per the
     * descriptor's save policy. Creates parent directories on demand. Last write
     * wins — no merge. When the source-mirror policy fires and the checkout is
     * writable the same value is also encoded to the source location; a failure
     * there only logs.
     */
    public synchronized void save(K key, V value) throws IOException {
        String id = descriptor.id.apply(key);
        Path file = fileFor(key);
        // Directories are created before encoding so the first save for a new subdir does not
        // fail.
        Files.createDirectories(file.getParent());
        descriptor.codec.encode(value, file);
        // A save resolves the key, so a prior absent/tombstone entry is stale.
        if (descriptor.saveCachePolicy == StoreDescriptor.SaveCachePolicy.PUT) {
            cache.put(id, Optional.of(value));
        } else {
            // Eviction makes the next get decode the file again rather than hand back the very
            // object that was saved.
            cache.remove(id);
        }
        descriptor.onSave.accept(key);
        LOGGER.info("[DungeonTrain] Saved {} {} to {}", descriptor.logNoun, id, file);
        // Mirroring runs after the config write and the cache update, so a source-tree failure
        // cannot undo them; it is only logged.
        if (shouldMirror(key)) {
            try {
                writeSource(key, value);
            } catch (IOException e) {
                LOGGER.warn(
                    "[DungeonTrain] Failed to write bundled {} {} to source tree: {} (config write succeeded).",
                    descriptor.logNoun, id, e.toString());
            }
        }
    }

    /**
     * Source-tree-only write: persist the artifact to the jar-bundled location
     * WITHOUT writing the user tier or caching, and throw when the source
     * location can't be written.
     */
    public synchronized void saveToSource(K key, V value) throws IOException {
        // Unlike save, which skips the mirror when the tree is unavailable, this fails loudly so
        // the caller sees no write took place.
        if (!sourceTreeAvailable()) {
            throw new IOException(NOT_WRITABLE);
        }
        writeSource(key, value);
    }

    /**
     * Copy this key's saved user-tier file verbatim to the source location,
     * replacing the shipped default. Throws {@link IOException} when there is no
     * saved copy or the source tree is not writable. Does not touch the cache or
     * the user tier.
     */
    public synchronized void promote(K key) throws IOException {
        String id = descriptor.id.apply(key);
        Path src = fileFor(key);
        // The saved file is checked first, so a missing copy is reported even when the source tree
        // is also unwritable.
        if (!Files.isRegularFile(src)) {
            throw new IOException("No saved " + descriptor.logNoun + " for " + id + " in " + src);
        }
        if (!sourceTreeAvailable()) {
            throw new IOException(NOT_WRITABLE);
        }
        Path dst = sourceFileFor(key);
        Files.createDirectories(dst.getParent());
        // A byte copy, not a re-encode, so the shipped file matches the user file exactly.
        Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
        LOGGER.info("[DungeonTrain] Promoted {} {} from {} to {}", descriptor.logNoun, id, src, dst);
    }

    /**
     * Delete this key's user-tier file and tombstone or evict its cache entry per
     * the descriptor's delete policy. When the source-mirror policy applies, also
     * delete the source-tree resource together with its classpath twin; a failure
     * there only logs.
     *
     * <p>Returns whether the user-tier file existed.</p>
     */
    public synchronized boolean delete(K key) throws IOException {
        if (key == null) return false;
        String id = descriptor.id.apply(key);
        Path file = fileFor(key);
        boolean existed = Files.deleteIfExists(file);
        // A tombstone keeps a deleted key from re-serving a still-live bundled default.
        if (descriptor.deleteCachePolicy == DeleteCachePolicy.TOMBSTONE) {
            // The tombstone is written even when no user file existed, so a later get returns
            // empty without falling back to the bundled resource until the entry is invalidated or
            // cleared.
            cache.put(id, Optional.empty());
        } else {
            cache.remove(id);
        }
        descriptor.onDelete.accept(key);
        if (existed) {
            LOGGER.info("[DungeonTrain] Deleted {} {} ({})", descriptor.logNoun, id, file);
        }
        if (shouldMirror(key)) {
            try {
                // Both the source-tree file and its classpath twin go, so a running dev session
                // cannot keep serving the old bundled copy; any exception here is logged so the
                // user-tier delete still counts as done.
                if (SourceTreeFiles.deleteWithClasspathTwin(sourceFileFor(key))) {
                    LOGGER.info("[DungeonTrain] Deleted bundled {} {} (devmode promote).", descriptor.logNoun, id);
                }
            } catch (IOException | RuntimeException e) {
                LOGGER.warn(
                    "[DungeonTrain] Failed to delete bundled {} {} from source tree: {} (config delete succeeded).",
                    descriptor.logNoun, id, e.toString());
            }
        }
        return existed;
    }

    /**
     * Move this consumer's on-disk file from {@code source}'s user-tier location
     * to {@code target}'s, migrating the cache entry under the same lock. Returns
     * {@code false} when no file exists to move. The bundled jar resource is never
     * renamed.
     */
    public synchronized boolean rename(K source, K target) throws IOException {
        Path src = fileFor(source);
        Path dst = fileFor(target);
        // Returns before creating any directories, so a rename with nothing to move leaves the
        // disk untouched.
        if (!Files.isRegularFile(src)) {
            return false;
        }
        Files.createDirectories(dst.getParent());
        // An existing file for the target is replaced without warning.
        Files.move(src, dst, StandardCopyOption.REPLACE_EXISTING);
        // The cache moves only if the source id was cached; a tombstone moves too, and any entry
        // already cached under the target id is overwritten by it, or dropped when the source had
        // none so the next get reads the moved file.
        Optional<V> cached = cache.remove(descriptor.id.apply(source));
        if (cached != null) {
            cache.put(descriptor.id.apply(target), cached);
        } else {
            cache.remove(descriptor.id.apply(target));
        }
        // Repoint any state keyed on the old id.
        descriptor.onRename.accept(source, target);
        LOGGER.info("[DungeonTrain] Renamed {} file {} -> {}", descriptor.logNoun, src, dst);
        return true;
    }

    /** Drop this entity's in-memory cache entry (forces a re-read next {@link #get}). */
    public synchronized void invalidate(K key) {
        if (key == null) return;
        cache.remove(descriptor.id.apply(key));
    }

    /** Drop a cache entry by its stable id. */
    public synchronized void invalidateId(String id) {
        if (id == null) return;
        cache.remove(id);
    }

    /**
     * Drop every cached entry, then run the descriptor's
     * {@link StoreDescriptor#onClear} hook.
     */
    public synchronized void clearCache() {
        cache.clear();
        descriptor.onClear.run();
    }

    /**
     * Test seam: directly seat a cached value without the on-disk config or
     * bundled resource that {@link #get} reads.
     */
    public synchronized void injectForTesting(K key, V value) {
        // Null keys or values are ignored, so this never seats a tombstone.
        if (key == null || value == null) return;
        cache.put(descriptor.id.apply(key), Optional.of(value));
    }

    private boolean shouldMirror(K key) {
        return switch (descriptor.sourcePolicy) {
            case NEVER -> false;
            // Every mirror policy except NEVER also needs a writable source tree, so mirroring is
            // skipped quietly outside a checkout.
            case ALWAYS -> sourceTreeAvailable();
            case DEV_MODE -> descriptor.devMode.getAsBoolean() && sourceTreeAvailable();
            // Mirroring happens only when the marker file sits in this key's source directory, so
            // keys not shipped with the game stay config-only.
            case SHIPS_WITH_GAME -> sourceTreeAvailable()
                && Files.exists(sourceDirectory(key).resolve(descriptor.shipMarker.apply(key)));
        };
    }

    private void writeSource(K key, V value) throws IOException {
        Path file = sourceFileFor(key);
        Files.createDirectories(file.getParent());
        descriptor.codec.encode(value, file);
        LOGGER.info("[DungeonTrain] Wrote bundled {} {} to {}", descriptor.logNoun, descriptor.id.apply(key), file);
    }

    private Path sourceDirectory(K key) {
        // Shares the source directory with sourceFileFor and the ship-marker check, so both
        // resolve against the same folder.
        return SourceTree.resolve(descriptor.sourceTree, descriptor.sourceRelDir.apply(key));
    }

    private Optional<V> loadFromUser(K key, String id, StoreCodec.DecodeContext ctx) {
        Path file = descriptor.userTier.findFile(descriptor.subdir.apply(key), descriptor.fileName.apply(key));
        if (file == null) return Optional.empty();
        try (InputStream in = Files.newInputStream(file)) {
            V value = descriptor.codec.decode(in, descriptor.logNoun + " " + id, ctx);
            // A codec returning null counts as absent, letting get fall through to the bundled
            // resource.
            if (value == null) return Optional.empty();
            LOGGER.info("[DungeonTrain] Loaded {} {} from config {}", descriptor.logNoun, id, file);
            return Optional.of(value);
        } catch (IOException | RuntimeException e) {
            // Errors are logged, not thrown, so a corrupt user file falls back to the bundled
            // default rather than failing the lookup.
            LOGGER.error("[DungeonTrain] Failed to read {} {} at {}: {}", descriptor.logNoun, id, file, e.toString());
            return Optional.empty();
        }
    }

    private Optional<V> loadFromResource(K key, String id, StoreCodec.DecodeContext ctx) {
        String resource = descriptor.bundledResource.apply(key);
        // Resources resolve against this class; a path without a leading slash would be taken
        // relative to this package.
        try (InputStream in = ThreeTierStore.class.getResourceAsStream(resource)) {
            if (in == null) return Optional.empty();
            V value = descriptor.codec.decode(in, "bundled " + descriptor.logNoun + " " + id, ctx);
            if (value == null) return Optional.empty();
            LOGGER.info("[DungeonTrain] Loaded {} {} from bundled {}", descriptor.logNoun, id, resource);
            return Optional.of(value);
        } catch (IOException | RuntimeException e) {
            LOGGER.error("[DungeonTrain] Failed to read bundled {} {} at {}: {}", descriptor.logNoun, id, resource, e.toString());
            return Optional.empty();
        }
    }
}
