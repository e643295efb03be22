package games.brennan.dungeontrain.editor;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/** Where the user's own templates and stores live: {@code <config>/dungeontrain/<subdir>}. */
public final class UserContentPaths {

    private UserContentPaths() {}

    /** The user directory for {@code subdir}; it is not created here (writers create it). */
    public static Path dir(String subdir) {
        // For example, subdir "parts/floor" maps to <config>/dungeontrain/parts/floor.
        return FMLPaths.CONFIGDIR.get().resolve("dungeontrain").resolve(subdir);
    }

    /**
     * The user file {@code fileName} under {@code subdir}, or {@code null} when there is none.
     * Only the active directory {@link #dir} is searched.
     */
    public static Path findFile(String subdir, String fileName) {
        Path file = dir(subdir).resolve(fileName);
        // False for a missing path and for a directory of that name, so neither is returned.
        return Files.isRegularFile(file) ? file : null;
    }
}
