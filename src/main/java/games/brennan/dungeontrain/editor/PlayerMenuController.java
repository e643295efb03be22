package games.brennan.dungeontrain.editor;

import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/**
 * Shared lifecycle for the editor's per-player menu controllers: tracking each
 * player's open menu, dropping it on logout, resyncing it after history
 * undo/redo, clearing every menu at once, and the OP permission checks.
 *
 * @param <S> the controller's per-player menu state
 */
public abstract class PlayerMenuController<S> {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The open menu per player. */
    private final Map<UUID, S> open = new ConcurrentHashMap<>();

    /** Short controller name for edit-reject logs. */
    private final String name;

    /** The undo label shown for this menu's config changes. */
    private final String undoLabel;

    protected PlayerMenuController(String name, String undoLabel) {
        this.name = name;
        this.undoLabel = undoLabel;
    }

    /** Short controller name for edit-reject logs. */
    public final String name() {
        return name;
    }

    /** The player's open menu, or {@code null} when they have none. */
    @Nullable
    public final S open(ServerPlayer player) {
        return open.get(player.getUUID());
    }

    /** {@code true} while {@code player} has an open menu. */
    public final boolean isOpen(ServerPlayer player) {
        return open.containsKey(player.getUUID());
    }

    /** Opens (or replaces) {@code player}'s menu. */
    protected final void put(ServerPlayer player, S state) {
        // A second open for the same player overwrites the first state silently; no teardown of
        // the old menu happens here.
        open.put(player.getUUID(), state);
    }

    /** Removes and returns {@code player}'s menu, or {@code null} when there was none. */
    @Nullable
    protected final S remove(ServerPlayer player) {
        return open.remove(player.getUUID());
    }

    /** Removes the entry for {@code id} and returns it, or {@code null} when there was none. */
    @Nullable
    protected final S removeById(UUID id) {
        return open.remove(id);
    }

    /** Every open menu, as a live view. */
    protected final Map<UUID, S> openEntries() {
        // Callers see the backing concurrent map itself, so removing through it drops menus and
        // iteration may reflect concurrent puts and removes.
        return open;
    }

    /** Drops {@code player}'s open menu without any per-menu save/teardown work. */
    public void forget(ServerPlayer player) {
        remove(player);
    }

    /** Drops {@code player}'s open menu when they disconnect. */
    public void onLogout(ServerPlayer player) {
        // Same as forget: subclasses that must save or tear down per-menu state override this,
        // since the base only drops the entry.
        remove(player);
    }

    /** Drops every open menu on every player. */
    public void clearAll() {
        // Only the map is cleared; no client is told and no resync or teardown runs for the
        // dropped menus.
        open.clear();
    }

    /**
     * Re-pushes {@code player}'s open menu to the client through this
     * controller's sync, or no-ops when they have no menu.
     */
    public void resyncOpen(ServerPlayer player) {
        // Looked up by UUID, so a player whose menu was already dropped gets no sync at all.
        S state = open(player);
        if (state != null) {
            resync(player, state);
        }
    }

    /** Pushes {@code state} (the menu {@link #resyncOpen} found) to its client. */
    protected abstract void resync(ServerPlayer player, S state);

    /**
     * Re-pushes {@code player}'s state after an undo/redo walked their history.
     * Defaults to {@link #resyncOpen}.
     */
    public void resyncAfterHistory(ServerPlayer player) {
        resyncOpen(player);
    }

    // --------------------------------------------------------------------
    // Permission gating.
    // --------------------------------------------------------------------

    /**
     * The bad-permission translation key for this controller, or {@code null} to
     * fall back to {@link #isOp}'s logged check.
     */
    @Nullable
    protected String requiresOpKey() {
        return null;
    }

    /**
     * The key a menu state was opened under, so {@link #authorise} can confirm
     * the player edits the menu they opened.
     */
    protected abstract String keyOf(S state);

    /**
     * Gates a player-initiated command.
     *
     * @return true to proceed; otherwise the rejection has already been reported
     *     (a red action-bar message, or a logged warning when there is no key)
     */
    protected final boolean requireOp(ServerPlayer player) {
        // Permission level 2 is the operator threshold both checks share; OPs pass before any key
        // lookup or logging.
        if (player.hasPermissions(2)) return true;
        String key = requiresOpKey();
        // Without a key the rejection goes to the server log instead of the player, so the player
        // sees nothing.
        if (key == null) return isOp(player);
        EditorFeedback.actionBar(player, Component.translatable(key), ChatFormatting.RED);
        return false;
    }

    /** Silent check that the player is OP. Logs a warning on reject. */
    protected final boolean isOp(ServerPlayer player) {
        if (player.hasPermissions(2)) return true;
        LOGGER.warn("[DungeonTrain] {} edit rejected: player {} not OP",
            name, player.getName().getString());
        return false;
    }

    /**
     * Authorises a mutation of {@code key}'s subtree: the player is OP and
     * their open menu is that key.
     */
    @Nullable
    protected final S authorise(ServerPlayer player, String key) {
        // Keys are compared with equals, so a player with a menu open on another key is rejected
        // as if no menu were open, and logged the same way.
        if (!isOp(player)) return null;
        S m = open(player);
        if (m != null && keyOf(m).equals(key)) return m;
        LOGGER.warn("[DungeonTrain] {} edit rejected: player {} has no open menu"
                + " for '{}'",
            name, player.getName().getString(), key);
        return null;
    }

    // --------------------------------------------------------------------
    // Undo.
    // --------------------------------------------------------------------

    /** The undo label for this menu's config changes. */
    public final String undoLabel() {
        return undoLabel;
    }

    /** Arms a single-shot config undo under this menu's label. */
    protected void armUndo(ServerPlayer player) {
        // Only notes a pending config undo; the recorder decides when it is consumed, so calling
        // this twice before an edit arms one label.
        EditorEditRecorder.notePendingConfig(player, undoLabel());
    }
}
