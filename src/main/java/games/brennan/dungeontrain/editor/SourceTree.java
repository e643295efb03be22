package games.brennan.dungeontrain.editor;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Locates the project's source tree on disk. The project root is the parent
 * of {@code FMLPaths.GAMEDIR}; source-tree writers compose their relative
 * paths onto {@link #resourcesRootOrNull()}.
 */
public final class SourceTree {
    /** The resources subpath under the project root. */
    private static final String RESOURCES = "src/main/resources";
    /** Message thrown when the project root cannot be resolved. */
    private static final String NO_ROOT = "Cannot resolve source directory \u2014 FMLPaths.GAMEDIR has no parent.";

    /** Where the tree's root comes from. */
    @FunctionalInterface
    public interface Locator {
        /** The project root, or null when it cannot be resolved. */
        Path projectRootOrNull();
    }

    /** The default locator: the test override if set, otherwise {@code GAMEDIR}'s parent. */
    public static final Locator DEFAULT = SourceTree::projectRootOrNull;

    private SourceTree() {}

    /**
     * Volatile so a root pinned by a test is seen by other threads without further
     * synchronisation.
     */
    private static volatile Path projectRootForTest;

    /**
     * The project root, or {@code null} when {@code GAMEDIR} or its parent
     * cannot be resolved. A root set for tests takes precedence.
     */
    public static Path projectRootOrNull() {
        Path override = projectRootForTest;
        // An override always wins, even if GAMEDIR is resolvable.
        if (override != null) return override;
        Path gameDir = FMLPaths.GAMEDIR.get();
        if (gameDir == null) return null;
        // The project root is one level above the game directory; a game directory at a filesystem
        // root has no parent and yields null.
        return gameDir.getParent();
    }

    /**
     * The project root.
     *
     * @throws IllegalStateException if the root cannot be resolved
     */
    public static Path projectRoot() {
        return projectRoot(DEFAULT);
    }

    /** {@code <projectRoot>/src/main/resources}, or {@code null} when there is no root. */
    public static Path resourcesRootOrNull() {
        return resourcesRootOrNull(DEFAULT);
    }

    /** Whether the resources directory exists and is writable. */
    public static boolean available() {
        return available(DEFAULT);
    }

    /**
     * Builds {@code <projectRoot>/<relPath>}.
     *
     * @throws IllegalStateException if the root cannot be resolved
     */
    public static Path resolve(String relPath) {
        return resolve(DEFAULT, relPath);
    }

    // -- Explicit-location overloads: the same queries against any locator. --

    /** {@link #projectRoot()} against an explicit locator. */
    public static Path projectRoot(Locator locator) {
        Path root = locator.projectRootOrNull();
        // The throwing variants share this check, so resolve fails with the same message as
        // projectRoot.
        if (root == null) throw new IllegalStateException(NO_ROOT);
        return root;
    }

    /** {@link #resourcesRootOrNull()} against an explicit locator. */
    public static Path resourcesRootOrNull(Locator locator) {
        Path root = locator.projectRootOrNull();
        // Only a path is built; the directory is not checked or created, so callers wanting a
        // usable tree should ask available.
        return root == null ? null : root.resolve(RESOURCES);
    }

    /** {@link #available()} against an explicit locator. */
    public static boolean available(Locator locator) {
        Path dir = resourcesRootOrNull(locator);
        // All three conditions are needed: a missing root, a plain file, or a read-only directory
        // each report unavailable.
        return dir != null && Files.isDirectory(dir) && Files.isWritable(dir);
    }

    /** {@link #resolve(String)} against an explicit locator. */
    public static Path resolve(Locator locator, String relPath) {
        return projectRoot(locator).resolve(relPath);
    }

    /** Test-only: pin the project root so tests do not depend on GAMEDIR. */
    static void setProjectRootForTest(Path root) {
        projectRootForTest = root;
    }
}
