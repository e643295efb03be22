package games.brennan.dungeontrain.editor;

import java.nio.file.Path;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Pure-data description of one stores-pattern domain.
 *
 * <p>Holds the per-domain policy functions (id, subdir, filename, codec,
 * resource paths) plus the lifecycle hooks ({@code onSave}/{@code onDelete}/
 * {@code onRename}/{@code onClear}).</p>
 *
 * <p>Call {@link #build()} to materialise a store instance.</p>
 */
public final class StoreDescriptor<K, V> {

    final String name;

    Function<K, String> id;
    Function<K, String> subdir;
    Function<K, String> fileName;
    Function<K, String> bundledResource;
    Function<K, String> sourceRelDir;
    /** Resource-relative file name whose presence indicates the source tree
     *  is available. Defaults to {@code <fileName without ext>.nbt}. */
    Function<K, String> shipMarker;
    StoreCodec<V> codec;
    String logNoun;

    SourcePolicy sourcePolicy = SourcePolicy.NEVER;
    DeleteCachePolicy deleteCachePolicy = DeleteCachePolicy.REMOVE;
    SaveCachePolicy saveCachePolicy = SaveCachePolicy.PUT;

    Consumer<K> onSave = k -> {};
    Consumer<K> onDelete = k -> {};
    BiConsumer<K, K> onRename = (oldKey, newKey) -> {};
    Runnable onClear = () -> {};

    BooleanSupplier devMode = EditorDevMode::isEnabled;

    /** User-tier path resolver — defaults to the editor's {@link UserContentPaths}. */
    UserTier userTier = UserTier.DEFAULT;

    /** Source-tree path resolver — defaults to the editor's {@link SourceTree}. */
    SourceTree.Locator sourceTree = SourceTree.DEFAULT;

    /**
     * What the store does with the just-saved value in its runtime cache.
     */
    public enum SaveCachePolicy {
        /** Re-put the value. Default. */
        PUT,
        /** Drop the cache entry. */
        DROP
    }

    /**
     * Use named(...) to create a descriptor; the name is non-null and prefixes build errors.
     */
    private StoreDescriptor(String name) {
        this.name = name;
    }

    public static <K, V> StoreDescriptor<K, V> named(String name) {
        return new StoreDescriptor<>(Objects.requireNonNull(name));
    }

    public StoreDescriptor<K, V> id(Function<K, String> id) { this.id = id; return this; }

    public StoreDescriptor<K, V> subdir(Function<K, String> subdir) { this.subdir = subdir; return this; }
    /**
     * The fixed subdirectory is used for every key.
     */
    public StoreDescriptor<K, V> subdir(String subdir) { return subdir(k -> subdir); }

    public StoreDescriptor<K, V> fileName(Function<K, String> fileName) { this.fileName = fileName; return this; }

    /** Required: function returning the resource path used as the bundled-jar tier. */
    public StoreDescriptor<K, V> bundledResource(Function<K, String> bundledResource) {
        this.bundledResource = bundledResource;
        return this;
    }
    /** Convenience: bundled resource = {@code prefix + fileName}. Must be called after {@link #fileName(Function)}. */
    public StoreDescriptor<K, V> bundledUnder(String resourcePrefix) {
        // Reads fileName at call time, so calling this before fileName(...) fails at once with
        // "fileName first" rather than at lookup.
        Function<K, String> fn = Objects.requireNonNull(this.fileName, "fileName first");
        // Example: prefix "data/carriages/" and file name "a.nbt" give "data/carriages/a.nbt".
        return bundledResource(k -> resourcePrefix + fn.apply(k));
    }

    /** Required: function returning the source-tree-relative subdir used as the source tier. */
    public StoreDescriptor<K, V> sourceRelDir(Function<K, String> sourceRelDir) {
        this.sourceRelDir = sourceRelDir;
        return this;
    }
    /**
     * The fixed source directory is used for every key.
     */
    public StoreDescriptor<K, V> sourceRelDir(String sourceRelDir) { return sourceRelDir(k -> sourceRelDir); }

    /**
     * Optional: resource-relative file name whose presence indicates the
     * source tree is available (e.g. {@code "my_thing.nbt"}). Defaults to
     * {@code <fileName without extension>.nbt} when unset.
     */
    public StoreDescriptor<K, V> shipMarker(Function<K, String> shipMarker) {
        this.shipMarker = shipMarker;
        return this;
    }

    public StoreDescriptor<K, V> codec(StoreCodec<V> codec) { this.codec = codec; return this; }

    /** Used in log and exception messages. */
    public StoreDescriptor<K, V> logNoun(String logNoun) { this.logNoun = logNoun; return this; }

    public StoreDescriptor<K, V> sourcePolicy(SourcePolicy policy) { this.sourcePolicy = policy; return this; }

    public StoreDescriptor<K, V> deleteCachePolicy(DeleteCachePolicy policy) { this.deleteCachePolicy = policy; return this; }

    public StoreDescriptor<K, V> saveCachePolicy(SaveCachePolicy policy) { this.saveCachePolicy = policy; return this; }

    public StoreDescriptor<K, V> onSave(Consumer<K> hook) { this.onSave = hook; return this; }

    public StoreDescriptor<K, V> onDelete(Consumer<K> hook) { this.onDelete = hook; return this; }

    public StoreDescriptor<K, V> onRename(BiConsumer<K, K> hook) { this.onRename = hook; return this; }

    public StoreDescriptor<K, V> onClear(Runnable hook) { this.onClear = hook; return this; }

    /** Run {@code hook} after save, delete, AND clear — the common cache-invalidation shape. */
    public StoreDescriptor<K, V> onAnyChange(Runnable hook) {
        // Replaces any onSave, onDelete or onClear hook set earlier, and a later call to one of
        // those replaces its part of this. onRename is left as it is.
        return onSave(k -> hook.run()).onDelete(k -> hook.run()).onClear(hook);
    }

    public StoreDescriptor<K, V> devMode(BooleanSupplier devMode) { this.devMode = devMode; return this; }

    public StoreDescriptor<K, V> userTier(UserTier userTier) { this.userTier = userTier; return this; }

    public StoreDescriptor<K, V> sourceTree(SourceTree.Locator sourceTree) {
        this.sourceTree = sourceTree;
        return this;
    }

    /** Materialise and return the store instance. */
    public ThreeTierStore<K, V> build() {
        // Required fields are checked only here; the setters accept null. Each message carries the
        // descriptor name, so a failure shows which domain is incomplete.
        Objects.requireNonNull(id, name + ": id");
        Objects.requireNonNull(subdir, name + ": subdir");
        Objects.requireNonNull(fileName, name + ": fileName");
        Objects.requireNonNull(bundledResource, name + ": bundledResource");
        Objects.requireNonNull(sourceRelDir, name + ": sourceRelDir");
        Objects.requireNonNull(codec, name + ": codec");
        Objects.requireNonNull(logNoun, name + ": logNoun");
        // Default marker keeps the file name up to its first dot and adds ".nbt". Example:
        // "foo.json" gives "foo.nbt", "a.b.json" gives "a.nbt", and "foo" gives "foo.nbt".
        if (shipMarker == null) {
            // Captures the current fileName function, so changing fileName on this descriptor
            // later does not change the derived marker.
            Function<K, String> fn = fileName;
            shipMarker = k -> {
                String f = fn.apply(k);
                int dot = f.indexOf('.');
                return (dot < 0 ? f : f.substring(0, dot)) + ".nbt";
            };
        }
        // The descriptor itself is passed on, so it should not be changed after build.
        return new ThreeTierStore<>(this);
    }

    /** Resolves user-tier directories and files. */
    public interface UserTier {
        Path writeDir(String subdir);
        Path findFile(String subdir, String fileName);

        UserTier DEFAULT = new UserTier() {
            @Override public Path writeDir(String subdir) {
                return UserContentPaths.dir(subdir);
            }
            @Override public Path findFile(String subdir, String fileName) {
                return UserContentPaths.findFile(subdir, fileName);
            }
        };
    }
}
