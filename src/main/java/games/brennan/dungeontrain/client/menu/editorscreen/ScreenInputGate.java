package games.brennan.dungeontrain.client.menu.editorscreen;

/**
 * The one place that routes screen-level input to the topmost open layer, so click, scroll, key
 * and typed-character routing cannot drift out of agreement about which layer is on top. A pure
 * function that does not touch a {@code Screen} or a widget.
 */
final class ScreenInputGate {

    enum Layer {
        /** The modal stack (the topmost overlay screen). */
        MODAL,
        /** The search overlay. */
        SEARCH,
        /** A per-slot inline text edit. */
        INLINE_EDIT,
        /** A filter query box the author is typing into. */
        FILTER_BOX,
        /** The stage jump's open dropdown list. */
        STAGE_DROPDOWN,
        /** The pane strip's own input. */
        PANES
    }

    /**
     * The observable states the routing reads, so the rule is a value, not control flow.
     */
    record State(
            boolean modalOpen,
            boolean modalTyping,
            boolean searchOpen,
            boolean inlineEditActive,
            boolean filterBoxFocused,
            boolean stageDropdownOpen) {

        /** All-quiet state: input goes to the pane strip. */
        static final State NONE = new State(false, false, false, false, false, false);
    }

    private ScreenInputGate() {
    }

    /** A press lands on the topmost layer: modal, then search, then the dropdown, then the panes. */
    static Layer click(State s) {
        // The checks run in stacking order, so a lower layer never gets a click while something
        // above it is open.
        if (s.modalOpen()) {
            return Layer.MODAL;
        }
        if (s.searchOpen()) {
            return Layer.SEARCH;
        }
        if (s.stageDropdownOpen()) {
            return Layer.STAGE_DROPDOWN;
        }
        return Layer.PANES;
    }

    /**
     * Whether a press should retire an in-progress per-slot inline edit: only when neither a modal
     * nor the search overlay is open, and only when an inline edit is active.
     */
    static boolean clickCancelsInlineEdit(State s) {
        // This is judged apart from click routing. A click on the panes or the dropdown retires
        // the edit, while one swallowed by a modal or search leaves it alone.
        return !s.modalOpen() && !s.searchOpen() && s.inlineEditActive();
    }

    /** A scroll lands on the modal when one is open, then the search overlay, else the panes. */
    static Layer scroll(State s) {
        // Scroll never goes to the inline edit, filter box or dropdown; with no modal or search
        // open, the panes get it.
        if (s.modalOpen()) {
            return Layer.MODAL;
        }
        if (s.searchOpen()) {
            return Layer.SEARCH;
        }
        return Layer.PANES;
    }

    /**
     * A key press routes to the single input claimant in priority order: the inline edit, the
     * search overlay, a typing modal, a filter box, then an open dropdown.
     */
    static Layer key(State s) {
        // The inline edit is checked before the modal, so its keys win even when a modal is open.
        // Only a modal that is typing takes keys at all.
        if (s.inlineEditActive()) {
            return Layer.INLINE_EDIT;
        }
        if (s.searchOpen()) {
            return Layer.SEARCH;
        }
        if (s.modalTyping()) {
            return Layer.MODAL;
        }
        // A focused filter box outranks the dropdown, so typing into it never moves the dropdown.
        if (s.filterBoxFocused()) {
            return Layer.FILTER_BOX;
        }
        if (s.stageDropdownOpen()) {
            return Layer.STAGE_DROPDOWN;
        }
        return Layer.PANES;
    }

    /** A typed character routes to search, then the focused inline field, then a typing modal. */
    static Layer charTyped(State s) {
        // Unlike key presses, search outranks the inline edit here, and filter boxes and the
        // dropdown never receive characters through this gate.
        if (s.searchOpen()) {
            return Layer.SEARCH;
        }
        if (s.inlineEditActive()) {
            return Layer.INLINE_EDIT;
        }
        if (s.modalTyping()) {
            return Layer.MODAL;
        }
        return Layer.PANES;
    }
}
