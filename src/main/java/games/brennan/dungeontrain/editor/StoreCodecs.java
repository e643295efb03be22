package games.brennan.dungeontrain.editor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** The {@link StoreCodec}s the stores use. */
public final class StoreCodecs {

    /**
     * One shared Gson for all codecs. Pretty printing keeps the stored files readable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private StoreCodecs() {}

    /**
     * Structure templates as compressed {@code .nbt}. When {@code needsLevel} is set a template is
     * only read against a level (its block ids resolve through the level's registries), so a read
     * without one finds nothing.
     */
    public static StoreCodec<StructureTemplate> structureTemplate(boolean needsLevel) {
        return new StoreCodec<>() {
            @Override public StructureTemplate decode(InputStream in, String what, StoreCodec.DecodeContext ctx)
                    throws IOException {
                // Returns absent without reading the stream, so a read before a level exists finds
                // nothing.
                if (needsLevel && ctx.level() == null) return null;
                StructureTemplate template = new StructureTemplate();
                // Expects gzip-compressed NBT; an uncompressed file fails here with an
                // IOException.
                template.load(NbtIo.readCompressed(in));
                return template;
            }

            @Override public void encode(StructureTemplate value, Path file) throws IOException {
                // Written compressed, matching readCompressed in decode.
                NbtIo.writeCompressed(value.save(new CompoundTag()), file);
            }
        };
    }

    /** Values of {@code type} as pretty-printed JSON. */
    public static <V> StoreCodec<V> json(Class<V> type) {
        return new StoreCodec<>() {
            @Override public V decode(InputStream in, String what, StoreCodec.DecodeContext ctx) {
                // Gson gives null for an empty stream, which the store counts as absent. The
                // stream is left for the caller to close.
                return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
            }

            @Override public void encode(V value, Path file) throws IOException {
                // Replaces the whole file, in UTF-8 to match the reader in decode.
                Files.writeString(file, GSON.toJson(value), StandardCharsets.UTF_8);
            }
        };
    }
}
