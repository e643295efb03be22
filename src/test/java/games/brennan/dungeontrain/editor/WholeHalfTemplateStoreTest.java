/*
 * Covers the round trip of a whole-carriage half template. The test opens a whole-carriage editor
 * session, saves through the store's adapter and clears the cache. It then reads the template back
 * at the right and the wrong size, and inspects the raw tag. It promotes the saved file into a
 * source tree at a test project root, then deletes it. A final save for a carriage without an open
 * session must fail.
 */
package games.brennan.dungeontrain.editor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.template.SaveResult;
import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.WholeCarriage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WholeHalfTemplateStoreTest {

    @Test
    void aSavedHalfReadsBackAfterACacheClearAndAWrongSizeIsIgnored(@TempDir Path tmp) throws Exception {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Ed", UUID.randomUUID());
        // The only solid block sits at (101, 65, 11), which is offset (1, 1, 1) from the session
        // origin (100, 64, 10). That offset is the entry checked in the "blocks" array.
        server.overworld().solidBlocks.add(new BlockPos(101, 65, 11));
        WholeCarriage whole = new WholeCarriage("half" + UUID.randomUUID().toString().replace("-", ""));
        CarriageDims dims = new CarriageDims(9, 5, 7);
        // The editor session supplies the origin and the 9 by 5 by 7 size that save captures.
        WholeCarriageEditor.enter(player, new WholeCarriageEditor.Session(whole, new BlockPos(100, 64, 10), dims));
        Template.WholeHalf half = new Template.WholeHalf(whole);

        SaveResult saved = WholeHalfTemplateStore.adapter().save(player, half);
        assertTrue(Files.isRegularFile(saved.file()));
        assertTrue(TemplateDirtyKeys.parseExisting("whole_half", whole.id()).isPresent());
        // Clearing the cache makes the following get decode the file just written.
        WholeHalfTemplateStore.clearCache();
        assertEquals(new Vec3i(9, 5, 7),
            WholeHalfTemplateStore.get(server.overworld(), whole, dims).orElseThrow().getSize());
        assertArrayEquals(new int[] {1, 1, 1},
            WholeHalfTemplateStore.rawTag(whole.id()).orElseThrow().getIntArray("blocks"), "the captured block");
        // A width of 8 does not match the stored 9 by 5 by 7, so get gives empty.
        assertFalse(WholeHalfTemplateStore.get(server.overworld(), whole, new CarriageDims(8, 5, 7)).isPresent());

        SourceTree.setProjectRootForTest(tmp);
        try {
            // Promotion stays unavailable, and promote throws IOException, until
            // src/main/resources exists under the project root.
            assertFalse(WholeHalfTemplateStore.adapter().canPromote(half));
            assertThrows(IOException.class, () -> WholeHalfTemplateStore.promote(whole));
            Files.createDirectories(tmp.resolve("src/main/resources"));
            assertTrue(WholeHalfTemplateStore.adapter().canPromote(half));
            WholeHalfTemplateStore.adapter().promote(half);
            // The promoted source file must be byte-for-byte the same as the saved user file.
            assertArrayEquals(Files.readAllBytes(saved.file()),
                Files.readAllBytes(WholeHalfTemplateStore.sourceFileForId(whole.id())));
        } finally {
            // Resets the project root even when an assertion fails, so later tests see the default
            // root again.
            SourceTree.setProjectRootForTest(null);
        }
        assertTrue(WholeHalfTemplateStore.delete(whole));
        assertFalse(WholeHalfTemplateStore.exists(whole));
        // The session belongs to whole, so saving a half for "other" throws IllegalStateException.
        assertThrows(IllegalStateException.class,
            () -> WholeHalfTemplateStore.adapter().save(player, new Template.WholeHalf(new WholeCarriage("other"))));
    }
}
