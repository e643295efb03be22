package games.brennan.dungeontrain.client.menu.editorscreen;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * The contract an editor pane tab fulfils for the screen: the mouse hooks routed to it. A pane
 * overrides only the capabilities it has — everything defaults to not handling.
 */
interface EditorPane {

    /** True while this pane currently paints and owns input. */
    boolean active();

    /** Pane-local left click, in absolute coordinates. */
    default boolean mouseClicked(double mx, double my, int button) {
        // A false return lets the screen pass the input on to other handlers.
        return false;
    }

    /** Pane-local right click on a number. */
    default boolean rightClickNumber(double mx, double my) {
        return false;
    }

    /** Pane-local scroll. */
    default boolean scrollBy(double mx, double my, int dir) {
        return false;
    }

    /** The tooltip at a position ({@link Tooltip#NONE} when the pane has nothing there). */
    default Tooltip tooltipAt(double mx, double my) {
        return Tooltip.NONE;
    }

    /**
     * A resolved hover tooltip: text lines plus any item icons shown with them.
     */
    record Tooltip(List<String> lines, List<ItemStack> icons) {
        static final Tooltip NONE = new Tooltip(List.of(), List.of());

        static Tooltip of(String line) {
            // A null line gives the shared empty tooltip, so callers never have to null-check.
            return line == null ? NONE : new Tooltip(List.of(line), List.of());
        }

        static Tooltip of(List<String> lines) {
            // The list is wrapped as it is and not copied, so later changes to the caller's list
            // show up here.
            return lines == null || lines.isEmpty() ? NONE : new Tooltip(lines, List.of());
        }

        /**
         * Emptiness is judged by the lines alone, so icons without lines count as empty.
         */
        boolean isEmpty() {
            return lines.isEmpty();
        }
    }
}
