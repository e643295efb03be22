package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.SaveResult;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.WholeCarriage;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** The whole-carriage editor: which whole carriage each player edits, and where, and saving its half. */
public final class WholeCarriageEditor {

    /** A whole carriage spans two carriages in the editor, so one half is one carriage long. */
    private static final int GROUP_SIZE = 2;

    /** One player's open plot: the carriage, the plot's lowest corner and the carriage size. */
    public record Session(WholeCarriage wholeCarriage, BlockPos origin, CarriageDims dims) {}

    /**
     * One open plot per player, keyed by UUID; entering again replaces it.
     */
    private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();

    private WholeCarriageEditor() {}

    /** Carriages one whole carriage spans in the editor. */
    public static int groupSize() {
        // Two carriages per whole carriage, so one saved half is one carriage long.
        return GROUP_SIZE;
    }

    /** Opens (or replaces) {@code player}'s plot. */
    public static void enter(ServerPlayer player, Session session) {
        // The session is stored as given; nothing checks the carriage or the origin.
        SESSIONS.put(player.getUUID(), session);
    }

    /**
     * Captures the half-sized box at the player's plot (see {@link WholeHalfTemplateStore#halfDims})
     * from their level and saves it as {@code wholeCarriage}'s half.
     *
     * @throws IllegalStateException when the player's plot is not {@code wholeCarriage}'s
     */
    public static SaveResult saveHalf(ServerPlayer player, WholeCarriage wholeCarriage) throws IOException {
        Session s = SESSIONS.get(player.getUUID());
        // Saving for a carriage other than the one being edited would capture the wrong plot into
        // that carriage's file, so it is refused.
        if (s == null || !s.wholeCarriage().equals(wholeCarriage)) {
            throw new IllegalStateException("[DungeonTrain] " + player.getName().getString()
                + " is not editing whole carriage " + wholeCarriage.id());
        }
        // The size comes from the dimensions stored with the session when the plot was opened.
        CarriageDims half = WholeHalfTemplateStore.halfDims(s.dims());
        StructureTemplate template = new StructureTemplate();
        // Length runs along x and width along z, starting at the lowest corner; false leaves
        // entities out, and null ignores no block.
        template.fillFromWorld(player.serverLevel(), s.origin(),
            new Vec3i(half.length(), half.height(), half.width()), false, null);
        // If the save throws, no result is returned.
        WholeHalfTemplateStore.save(wholeCarriage, template);
        return new SaveResult(WholeHalfTemplateStore.fileFor(wholeCarriage));
    }
}
