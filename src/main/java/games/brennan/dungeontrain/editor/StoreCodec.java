package games.brennan.dungeontrain.editor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;

/** How a {@link ThreeTierStore} turns a stored file into a value and back. */
public interface StoreCodec<V> {

    /**
     * Reads a value from {@code in}; {@code what} names it for messages. {@code null} counts as
     * absent.
     */
    V decode(InputStream in, String what, DecodeContext ctx) throws IOException;

    /** Writes {@code value} to {@code file}, replacing it. */
    void encode(V value, Path file) throws IOException;

    /** What a decoder may need from the world: the level whose registries resolve block ids. */
    record DecodeContext(@Nullable ServerLevel level) {
        /** No world at hand. */
        public static final DecodeContext NONE = new DecodeContext(null);

        /** Decoding against {@code level}. */
        public static DecodeContext of(ServerLevel level) {
            // There is no null check, so of(null) acts like NONE. A decoder that needs a level
            // should return null (absent) when it has none.
            return new DecodeContext(level);
        }
    }
}
