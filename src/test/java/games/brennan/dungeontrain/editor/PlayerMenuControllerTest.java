/*
 * Exercises PlayerMenuController through Menus, a minimal subclass whose menu state is just the
 * key string. openMenu checks operator rights, stores the key for the player and arms an undo
 * record. edit goes through authorise, and resync calls are logged to a list so the tests can
 * count them. The tests cover per-player storage, resync after reopen and after history, removal
 * on logout, the action-bar denial message and the checks that authorise makes.
 */
package games.brennan.dungeontrain.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class PlayerMenuControllerTest {

    /** A controller whose menus are just the key they were opened on. */
    static final class Menus extends PlayerMenuController<String> {
        /**
         * Every state handed to resync is appended here in order, so the tests count and compare
         * resyncs directly.
         */
        final List<String> synced = new ArrayList<>();
        /**
         * Left null by default; requiresOpKey returns it, and it decides whether a denied player
         * sees an action-bar message.
         */
        String opKey;

        Menus() {
            super("test menus", "Menu edit");
        }

        /**
         * requireOp runs first, so a denied player gets no stored menu and no pending undo config.
         * armUndo leaves the constructor's second label, "Menu edit", for
         * EditorEditRecorder.takePendingConfig to return.
         */
        boolean openMenu(ServerPlayer player, String key) {
            if (!requireOp(player)) return false;
            put(player, key);
            armUndo(player);
            return true;
        }

        /**
         * authorise yields the open state only when the key matches it and the player still has
         * operator rights; otherwise it yields null.
         */
        String edit(ServerPlayer player, String key) {
            return authorise(player, key);
        }

        @Override protected void resync(ServerPlayer player, String state) { synced.add(state); }
        @Override protected String keyOf(String state) { return state; }
        @Override protected String requiresOpKey() { return opKey; }
    }

    private static ServerPlayer player(MinecraftServer server, int permission) {
        ServerPlayer p = new ServerPlayer(server, server.overworld(), "P" + permission, UUID.randomUUID());
        p.setPermissionLevel(permission);
        return p;
    }

    @Test
    void keepsResyncsAndDropsEachPlayersMenu() {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer op = player(server, 2);
        ServerPlayer other = player(server, 2);
        Menus menus = new Menus();
        assertTrue(menus.openMenu(op, "a"));
        assertEquals("a", menus.open(op));
        assertEquals("Menu edit", EditorEditRecorder.takePendingConfig(op));
        menus.resyncOpen(op);
        // resyncOpen and resyncAfterHistory each resync op's "a". other has no menu open, so it
        // adds nothing, and the list holds exactly two entries.
        menus.resyncAfterHistory(op);
        menus.resyncOpen(other);
        assertEquals(List.of("a", "a"), menus.synced);
        menus.onLogout(op);
        assertFalse(menus.isOpen(op));
        // After logout the menu is gone, so this resync leaves the count at two.
        menus.resyncOpen(op);
        assertEquals(2, menus.synced.size());
    }

    @Test
    void editsNeedOperatorRightsAndTheOpenKey() {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer guest = player(server, 0);
        ServerPlayer op = player(server, 2);
        Menus menus = new Menus();
        assertFalse(menus.openMenu(guest, "a"));
        // With no op key set, a denial puts nothing in the action bar.
        assertTrue(guest.actionBarMessages.isEmpty(), "without a key only the log hears of it");
        menus.opKey = "dungeontrain.test.needs_op";
        assertFalse(menus.openMenu(guest, "a"));
        // Once the key is set, the denial shows the key text itself, styled red.
        MutableComponent shown = (MutableComponent) guest.actionBarMessages.get(0);
        assertEquals("dungeontrain.test.needs_op", shown.getString());
        assertEquals(ChatFormatting.RED, shown.getStyle());
        assertNull(EditorEditRecorder.takePendingConfig(guest));

        assertTrue(menus.openMenu(op, "a"));
        assertEquals("a", menus.edit(op, "a"));
        // "b" does not match the open key, and losing permission after opening also makes
        // authorise return null.
        assertNull(menus.edit(op, "b"));
        op.setPermissionLevel(0);
        assertNull(menus.edit(op, "a"));
    }
}
