package games.brennan.dungeontrain.editor;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

import org.slf4j.Logger;

/** Reads a template's raw NBT: the user file, else the bundled resource. */
public final class TemplateNbt {

    private static final Logger LOGGER = LogUtils.getLogger();

    private TemplateNbt() {}

    /**
     * The tag of {@code fileName} in the user directory {@code subdir}, else of the bundled
     * {@code resource}; empty when neither is there or the one found cannot be read (logged with
     * {@code label}).
     */
    public static Optional<CompoundTag> read(String subdir, String fileName, String resource, String label) {
        Path file = UserContentPaths.findFile(subdir, fileName);
        // The user file takes precedence over the bundled one. A missing resource opens as null,
        // which try-with-resources allows and does not close.
        try (InputStream in = file != null ? Files.newInputStream(file) : TemplateNbt.class.getResourceAsStream(resource)) {
            return in == null ? Optional.empty() : Optional.of(NbtIo.readCompressed(in));
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("[DungeonTrain] Failed to read {} NBT: {}", label, e.toString());
            return Optional.empty();
        }
    }
}
