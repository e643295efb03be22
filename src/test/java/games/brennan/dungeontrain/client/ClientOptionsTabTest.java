/*
 * Checks which settings rows each options tab lists, in what order, and under which boolean flags.
 * It also checks group and heading marks, the remembered tab, and that every row resolves to
 * exactly one icon. rowsFor is called with three or four flags, and the tests compare slices of
 * its lists, so reordering rows inside a checked slice breaks them.
 */
package games.brennan.dungeontrain.client;

import static games.brennan.dungeontrain.client.ClientOptionsTab.Row.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.client.ClientOptionsTab.Row;
import games.brennan.dungeontrain.registry.ModItems;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientOptionsTabTest {

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    @Test
    void tabsGiveTheirRowsInOrderWithConditionsGroupsAndTheRememberedTab() {
        // Bare and full differ only in their flags, so comparing them shows which rows those flags
        // add.
        List<Row> bare = ClientOptionsTab.rowsFor(ClientOptionsTab.GENERAL, false, false, false);
        List<Row> full = ClientOptionsTab.rowsFor(ClientOptionsTab.GENERAL, true, true, false, true);
        // POLITICAL_FILTER appears only in the full list, between CONTENT_MODE and DEV_CHAT.
        assertEquals(List.of(DIFFICULTY, CONTENT_MODE, POLITICAL_FILTER, DEV_CHAT), full.subList(0, 4));
        assertEquals(List.of(DIFFICULTY, CONTENT_MODE, DEV_CHAT), bare.subList(0, 3));
        assertEquals(List.of(CINEMATIC_HOTKEY, DEV_HUD, BACKPACK_BUTTON), full.subList(9, 12));
        assertEquals(List.of(AI_POLICY, TRANSLATE, BOOK_LANGUAGES), full.subList(full.size() - 3, full.size()));
        // The full flags add exactly three rows to GENERAL.
        assertEquals(bare.size() + 3, full.size());
        assertEquals(List.of(SNAPSHOT_CHAT_LOG, CUSTOM_CONTENT, SNAPSHOT_MAX_RES, CATCH_UP_BURST),
                ClientOptionsTab.rowsFor(ClientOptionsTab.TRAIN, false, false, true).subList(3, 7));
        // With the third flag false, CATCH_UP_BURST is left out of TRAIN, even with the fourth
        // flag set.
        assertFalse(ClientOptionsTab.rowsFor(ClientOptionsTab.TRAIN, true, true, false, true).contains(CATCH_UP_BURST));

        Set<Row> shown = EnumSet.noneOf(Row.class);
        List<Row> leaders = new ArrayList<>();
        // With every flag on, the tabs together must show every Row. Only AI_POLICY may start a
        // group, and no listed row counts as a heading.
        for (ClientOptionsTab tab : ClientOptionsTab.values()) {
            for (Row row : ClientOptionsTab.rowsFor(tab, true, true, true, true)) {
                shown.add(row);
                if (ClientOptionsTab.startsGroup(row)) leaders.add(row);
                assertFalse(ClientOptionsTab.isHeading(row));
            }
        }
        assertEquals(EnumSet.allOf(Row.class), shown);
        assertEquals(List.of(AI_POLICY), leaders);

        ClientOptionsTab.select(ClientOptionsTab.STREAM);
        // A null selection is ignored and the previous tab stays active.
        ClientOptionsTab.select(null);
        assertEquals(ClientOptionsTab.STREAM, ClientOptionsTab.active());
    }

    @Test
    void everySingleRowHasAnIconAndTheExpandedOnesAreRefused() {
        Set<Row> refused = EnumSet.noneOf(Row.class);
        for (Row row : Row.values()) {
            SettingsRowList.Icon icon;
            try {
                // Rows with no icon make of throw IllegalArgumentException. They are collected
                // here and checked after the loop.
                icon = ClientOptionsIcons.of(row);
            } catch (IllegalArgumentException e) {
                refused.add(row);
                continue;
            }
            // Exactly one of item or sprite is set, never both and never neither.
            assertTrue(icon.item() != null ^ icon.sprite() != null, row.name());
            if (icon.sprite() != null && icon.sprite().getNamespace().equals("dungeontrain")) {
                // The mod's own sprites must ship as textures, or the row draws the missing texture.
                assertNotNull(getClass().getResource("/assets/dungeontrain/textures/gui/sprites/"
                        + icon.sprite().getPath() + ".png"), row.name());
            }
        }
        // Only these three rows are refused.
        assertEquals(EnumSet.of(DISCORD_ACCOUNT, TWITCH_ACCOUNT, PERFORMANCE_TIPS), refused);
        assertEquals(ModItems.LIVE_HEADPIECE.get(), ClientOptionsIcons.of(LIVESTREAM).item());
        assertEquals("minecraft:icon/news", ClientOptionsIcons.of(UPDATE_NOTICE_CHAT).sprite().toString());
        assertEquals("dungeontrain:icon/free_play", ClientOptionsIcons.of(CUSTOM_CONTENT).sprite().toString());
    }
}
