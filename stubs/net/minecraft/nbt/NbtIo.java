// Stand-in for Minecraft's NBT file io: gzip-compressed binary NBT (root compound, int-array tags).
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private static final int END = 0, INT_ARRAY = 11, COMPOUND = 10;

    private NbtIo() {}

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(COMPOUND);
            out.writeUTF("");
            for (Map.Entry<String, Object> e : tag.values.entrySet()) {
                // Only int-array entries can be written; any other value throws IOException here,
                // while Minecraft's NbtIo writes every tag type.
                if (!(e.getValue() instanceof int[] array)) throw new IOException("unsupported tag " + e.getKey());
                out.writeByte(INT_ARRAY);
                out.writeUTF(e.getKey());
                out.writeInt(array.length);
                for (int v : array) out.writeInt(v);
            }
            out.writeByte(END);
        }
    }

    public static CompoundTag readCompressed(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(new GZIPInputStream(stream));
        if (in.readByte() != COMPOUND) throw new IOException("root tag is not a compound");
        in.readUTF();
        CompoundTag tag = new CompoundTag();
        for (int type = in.readByte(); type != END; type = in.readByte()) {
            // Reading likewise accepts only int-array tags under the root compound.
            if (type != INT_ARRAY) throw new IOException("unsupported tag type " + type);
            String key = in.readUTF();
            int[] values = new int[in.readInt()];
            for (int i = 0; i < values.length; i++) values[i] = in.readInt();
            tag.values.put(key, values);
        }
        return tag;
    }
}
