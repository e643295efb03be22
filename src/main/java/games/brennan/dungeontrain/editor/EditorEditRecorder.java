package games.brennan.dungeontrain.editor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

/** Records players' editor edits for undo; a config change is armed first, then taken by the edit. */
public final class EditorEditRecorder {

    /**
     * One armed label per player. Arming replaces the label, and only a take clears it.
     */
    private static final Map<UUID, String> PENDING_CONFIG = new ConcurrentHashMap<>();

    private EditorEditRecorder() {}

    /** Arms one config undo under {@code label} for {@code player}'s next edit; arming again replaces it. */
    public static void notePendingConfig(ServerPlayer player, String label) {
        PENDING_CONFIG.put(player.getUUID(), label);
    }

    /** Takes {@code player}'s armed config undo label, or {@code null} when none is armed. */
    @Nullable
    public static String takePendingConfig(ServerPlayer player) {
        // remove reads and clears in one step, so an armed label is taken at most once.
        return PENDING_CONFIG.remove(player.getUUID());
    }
}
