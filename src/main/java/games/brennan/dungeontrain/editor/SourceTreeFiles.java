package games.brennan.dungeontrain.editor;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

/** File operations on the source tree that keep the running game's classpath in step. */
public final class SourceTreeFiles {

    private SourceTreeFiles() {}

    /**
     * Deletes {@code sourceFile} and, when it lies under the source tree's resources, the copy of
     * it on the classpath (a dev run's build output), so the old file is no longer served.
     * Returns whether the source file existed.
     */
    public static boolean deleteWithClasspathTwin(Path sourceFile) throws IOException {
        boolean existed = Files.deleteIfExists(sourceFile);
        Path resources = SourceTree.resourcesRootOrNull();
        // Only files under the resources root have a classpath copy; any other file is just
        // deleted.
        if (resources == null || !sourceFile.startsWith(resources)) return existed;
        // Uses '/' separators, so resources/data/x.nbt on Windows still looks up "/data/x.nbt".
        String rel = resources.relativize(sourceFile).toString().replace('\\', '/');
        URL twin = SourceTreeFiles.class.getResource("/" + rel);
        // Only a plain file on disk can be deleted; a copy inside a jar is left as it is.
        if (twin != null && "file".equals(twin.getProtocol())) {
            try {
                Files.deleteIfExists(Path.of(twin.toURI()));
            } catch (URISyntaxException e) {
                // The copy's deletion can throw after the source file is already gone.
                throw new IOException(e);
            }
        }
        return existed;
    }
}
