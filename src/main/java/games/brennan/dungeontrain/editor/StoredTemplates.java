package games.brennan.dungeontrain.editor;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * The templates of one kind that are stored: a name is known when {@code <name>.nbt} is in the
 * kind's user content directory ({@link UserContentPaths}) or ships bundled under the kind's
 * resource directory. Nothing is cached, so a file saved or deleted shows at once.
 */
public final class StoredTemplates<T> {

    /**
     * Names are file names with this suffix cut off: "floor.nbt" is the name "floor".
     */
    private static final String EXT = ".nbt";

    private final String subdir;
    private final String resourceDir;
    private final Function<String, T> make;

    /** Kind stored in {@code subdir}, bundled under {@code /data/dungeontrain/<subdir>/}. */
    public StoredTemplates(String subdir, Function<String, T> make) {
        // For example, subdir "workbench" is bundled under "/data/dungeontrain/workbench/".
        this(subdir, "/data/dungeontrain/" + subdir + "/", make);
    }

    /** Kind stored in {@code subdir}, bundled under {@code resourceDir} (ending in '/'). */
    public StoredTemplates(String subdir, String resourceDir, Function<String, T> make) {
        this.subdir = subdir;
        this.resourceDir = resourceDir;
        this.make = make;
    }

    /** Whether {@code name} is stored. */
    public boolean contains(String name) {
        // A null or empty name is never stored, so a bare ".nbt" file cannot match.
        if (name == null || name.isEmpty()) return false;
        // Both places are checked on every call; a user file and a bundled one with the same name
        // count once.
        return UserContentPaths.findFile(subdir, name + EXT) != null
            || StoredTemplates.class.getResource(resourceDir + name + EXT) != null;
    }

    /** The template for {@code name} when it is stored. */
    public Optional<T> find(String name) {
        // make runs only for a stored name, and it runs again on every call.
        return contains(name) ? Optional.of(make.apply(name)) : Optional.empty();
    }

    /** Every stored name, user and bundled, sorted. */
    public Set<String> names() {
        // A TreeSet sorts the names and drops a name found both in user content and bundled.
        Set<String> names = new TreeSet<>();
        addNames(UserContentPaths.dir(subdir), names);
        URL bundled = StoredTemplates.class.getResource(resourceDir);
        if (bundled != null) {
            try {
                URI uri = bundled.toURI();
                // A jar's entries are listed through its zip file system, opened once.
                if ("jar".equals(uri.getScheme())) {
                    try {
                        // Path.of on a jar URI needs that jar's zip file system to be open. It is
                        // opened once and left open for later calls; if it is already open, that
                        // one is used.
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // already open
                    }
                }
                // In a dev run the URI is a plain file URI, and this works without any file system
                // being opened.
                addNames(Path.of(uri), names);
            } catch (URISyntaxException | IOException e) {
                // An unreadable bundled directory is an error, not an empty list.
                throw new IllegalStateException("[DungeonTrain] bundled " + resourceDir + " unreadable", e);
            }
        }
        return names;
    }

    private static void addNames(Path dir, Set<String> into) {
        // A missing user directory yields no names; it is only created when something is written.
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.list(dir)) {
            files.map(p -> p.getFileName().toString())
                .filter(f -> f.endsWith(EXT))
                .forEach(f -> into.add(f.substring(0, f.length() - EXT.length())));
        } catch (IOException e) {
            throw new IllegalStateException("[DungeonTrain] " + dir + " unreadable", e);
        }
    }
}
