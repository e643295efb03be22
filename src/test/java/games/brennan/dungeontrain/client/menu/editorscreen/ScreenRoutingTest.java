/*
 * Checks the routing rules that pick which editor-screen layer takes each kind of input from a
 * six-flag State, and the page maths of SectionPages. Clicks, keys, typed characters and scrolls
 * each rank the layers in their own order. With the first four flags set, a click goes to MODAL, a
 * key to INLINE_EDIT and a typed character to SEARCH.
 */
package games.brennan.dungeontrain.client.menu.editorscreen;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.client.menu.editorscreen.ScreenInputGate.Layer;
import games.brennan.dungeontrain.client.menu.editorscreen.ScreenInputGate.State;

import java.util.List;

import org.junit.jupiter.api.Test;

class ScreenRoutingTest {

    @Test
    void inputGoesToTheTopmostLayerEachKindByItsOwnOrder() {
        State modalOverSearchAndEdit = new State(true, true, true, true, false, false);
        assertEquals(Layer.MODAL, ScreenInputGate.click(modalOverSearchAndEdit));
        assertEquals(Layer.INLINE_EDIT, ScreenInputGate.key(modalOverSearchAndEdit));
        assertEquals(Layer.SEARCH, ScreenInputGate.charTyped(modalOverSearchAndEdit));
        // The same State decides whether a click cancels an inline edit: not with the first flags
        // set, yes in the dropdown-and-filter state.
        assertFalse(ScreenInputGate.clickCancelsInlineEdit(modalOverSearchAndEdit));
        State dropdownAndFilter = new State(false, false, false, true, true, true);
        assertEquals(Layer.STAGE_DROPDOWN, ScreenInputGate.click(dropdownAndFilter));
        assertEquals(Layer.PANES, ScreenInputGate.scroll(dropdownAndFilter));
        assertTrue(ScreenInputGate.clickCancelsInlineEdit(dropdownAndFilter));
        assertEquals(Layer.FILTER_BOX, ScreenInputGate.key(new State(false, false, false, false, true, true)));
    }

    @Test
    void sectionsPageOnTheirOwnEmptyOnesCollapseAndAlwaysOnesKeepAPage() {
        // info always keeps one page although it has 0 rows, and the empty conditional section
        // takes none. 25 rows at 10 a page make three pages, so there are four in all. The last
        // page, 3, covers rows 20 up to 25.
        SectionPages<String> pages = new SectionPages<>(List.of(SectionPages.Section.always("info", 0, 10),
                SectionPages.Section.when("empty", 0, 5), SectionPages.Section.when("rows", 25, 10)));
        assertEquals(4, pages.pageCount());
        assertEquals("info", pages.kindOf(0));
        assertEquals("rows", pages.kindOf(1));
        assertFalse(pages.isOf(1, "empty"));
        assertEquals(20, pages.firstRow(3));
        assertEquals(25, pages.endRow(3));
        assertEquals(2, pages.indexWithin(99));
    }
}
