/*
 * Tests ThreeTierStore as built from a StoreDescriptor. The user tier lives in a temporary
 * directory, the bundled tier is a classpath resource, and a source tree can receive mirrored
 * saves. The tests cover which tier a read is served from, how hits and misses are cached and
 * invalidated, renames, the two delete cache policies, and when a save is also written into the
 * source tree under each SourcePolicy.
 */
package games.brennan.dungeontrain.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThreeTierStoreTest {

    /** A key that ships bundled: the mod's own pack.mcmeta on the classpath. */
    private static final String SHIPPED = "pack.mcmeta";

    @TempDir
    Path tmp;

    /**
     * Decodes the whole stream as UTF-8 and encodes by writing the string, so file contents
     * compare as plain text.
     */
    private static final StoreCodec<String> TEXT = new StoreCodec<>() {
        @Override public String decode(InputStream in, String what, DecodeContext ctx) throws IOException {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        @Override public void encode(String value, Path file) throws IOException {
            Files.writeString(file, value);
        }
    };

    /**
     * Each key is its own id and file name, and its bundled resource is "/" plus the key, so
     * "pack.mcmeta" resolves at the classpath root. User files live under tmp/user/<subdir>, and
     * findFile returns null when the file is missing. The source tree is root, and mirrored files
     * go to src/main/resources/s below it.
     */
    private StoreDescriptor<String, String> descriptor(String name, Path root) {
        Path user = tmp.resolve("user");
        return StoreDescriptor.<String, String>named(name).id(k -> k).subdir("s").fileName(k -> k)
            .bundledResource(k -> "/" + k).sourceRelDir("src/main/resources/s").codec(TEXT).logNoun("text")
            .sourceTree(() -> root)
            .userTier(new StoreDescriptor.UserTier() {
                @Override public Path writeDir(String subdir) { return user.resolve(subdir); }
                @Override public Path findFile(String subdir, String fileName) {
                    Path f = user.resolve(subdir).resolve(fileName);
                    return Files.isRegularFile(f) ? f : null;
                }
            });
    }

    @Test
    void readsUserOverBundledAndCachesHitsAndMisses() throws IOException {
        ThreeTierStore<String, String> store = descriptor("test-cache", tmp).build();
        // No user file exists yet, so the bundled resource is served.
        assertTrue(store.get(SHIPPED).orElseThrow().contains("pack"));
        assertEquals(Optional.empty(), store.get("late"));
        Files.createDirectories(store.directory("late"));
        Files.writeString(store.fileFor("late"), "on disk");
        // The earlier empty result was cached, so the file written since then stays unseen until
        // invalidate.
        assertEquals(Optional.empty(), store.get("late"), "a cached miss is not re-read");
        store.invalidate("late");
        assertEquals(Optional.of("on disk"), store.get("late"));
        // save writes the user tier and updates the cache, so the user value now shadows the
        // bundled one.
        store.save(SHIPPED, "mine");
        assertEquals(Optional.of("mine"), store.get(SHIPPED));
        assertTrue(StoreRegistry.names().contains("test-cache"));
        // clearAll clears the caches of every store registered by name, this one included. The
        // next get reads the user file again.
        StoreRegistry.clearAll();
        assertFalse(store.isCached(SHIPPED));
        assertEquals(Optional.of("mine"), store.get(SHIPPED));
        // The second rename of the same key returns false. The moved value is already in the cache
        // under the new key, as peekCached shows without loading it.
        assertTrue(store.rename(SHIPPED, "moved"));
        assertFalse(store.rename(SHIPPED, "moved"));
        assertEquals(Optional.of("mine"), store.peekCached("moved"));
        // Caches a miss for "later" before the rename, so the final get checks that rename drops
        // that miss.
        assertEquals(Optional.empty(), store.get("later"));
        store.invalidate("moved");
        assertTrue(store.rename("moved", "later"));
        assertEquals(Optional.of("mine"), store.get("later"), "a cached miss for the target is dropped");
        // With the user file moved away, the old key falls back to the bundled resource.
        assertTrue(store.get(SHIPPED).orElseThrow().contains("pack"));
    }

    @Test
    void deleteRemovesOrTombstonesTheCacheEntry() throws IOException {
        ThreeTierStore<String, String> removing = descriptor("test-remove", tmp).build();
        removing.save(SHIPPED, "mine");
        // With the default policy, delete removes the cache entry, and the bundled default is read
        // again.
        assertTrue(removing.delete(SHIPPED));
        assertTrue(removing.get(SHIPPED).orElseThrow().contains("pack"), "bundled default serves again");
        // TOMBSTONE keeps a marker after delete, so get returns empty although a bundled resource
        // exists and a second delete returns false. Only clearCache drops the marker.
        ThreeTierStore<String, String> tombstoning = descriptor("test-tombstone", tmp)
            .deleteCachePolicy(DeleteCachePolicy.TOMBSTONE).build();
        tombstoning.save(SHIPPED, "mine");
        assertTrue(tombstoning.delete(SHIPPED));
        assertEquals(Optional.empty(), tombstoning.get(SHIPPED));
        assertFalse(tombstoning.delete(SHIPPED));
        tombstoning.clearCache();
        assertTrue(tombstoning.get(SHIPPED).orElseThrow().contains("pack"));
    }

    @Test
    void saveMirrorsIntoTheSourceTreePerPolicy() throws IOException {
        Path root = tmp.resolve("checkout");
        Path src = root.resolve("src/main/resources/s");
        Files.createDirectories(src);
        // Each case gives a policy, a dev-mode flag and whether a save should reach the source
        // tree. NEVER never mirrors, ALWAYS mirrors even outside dev mode, and DEV_MODE mirrors
        // only when dev is true. SHIPS_WITH_GAME does not mirror here because the source tree
        // holds no file for the key.
        record Case(SourcePolicy policy, boolean dev, boolean mirrors) {}
        for (Case c : new Case[] {new Case(SourcePolicy.NEVER, true, false), new Case(SourcePolicy.ALWAYS, false, true),
                new Case(SourcePolicy.DEV_MODE, false, false), new Case(SourcePolicy.DEV_MODE, true, true),
                new Case(SourcePolicy.SHIPS_WITH_GAME, true, false)}) {
            ThreeTierStore<String, String> store = descriptor("test-mirror", root)
                .sourcePolicy(c.policy()).devMode(() -> c.dev()).build();
            store.save("k", "v");
            assertEquals(c.mirrors(), Files.exists(src.resolve("k")), c.toString());
            // delete also removes a mirrored copy, so every case ends with no source file.
            store.delete("k");
            assertFalse(Files.exists(src.resolve("k")), c.toString());
        }
        ThreeTierStore<String, String> shipped = descriptor("test-mirror", root)
            .sourcePolicy(SourcePolicy.SHIPS_WITH_GAME).build();
        // Once the source directory holds a "k.nbt" file, a SHIPS_WITH_GAME save writes "k" there
        // with the new value, without any dev-mode flag set.
        Files.writeString(src.resolve("k.nbt"), "marker");
        shipped.save("k", "v");
        assertEquals("v", Files.readString(src.resolve("k")));
        // The root under "none" is never created. save still succeeds in the user tier, while
        // saveToSource throws IOException.
        ThreeTierStore<String, String> noTree = descriptor("test-mirror", tmp.resolve("none"))
            .sourcePolicy(SourcePolicy.ALWAYS).build();
        noTree.save("k", "v2");
        assertEquals(Optional.of("v2"), noTree.get("k"));
        assertThrows(IOException.class, () -> noTree.saveToSource("k", "v2"));
    }
}
