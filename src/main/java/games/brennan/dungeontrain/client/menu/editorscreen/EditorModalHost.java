package games.brennan.dungeontrain.client.menu.editorscreen;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.gui.screens.Screen;

/** The editor screen's stack of modal overlays: the topmost takes the input and draws over the rest. */
public final class EditorModalHost {

    /**
     * Used as a stack: push, poll and peek all work at the head, so the last opened is on top.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();

    /** Opens {@code modal} on top. */
    public void open(Screen modal) {
        stack.push(modal);
    }

    /** Closes the topmost modal; with none open nothing happens. */
    public void pop() {
        // poll, unlike pop, gives null on an empty deque instead of throwing.
        stack.poll();
    }

    /** The topmost modal, or {@code null} when none is open. */
    public Screen top() {
        // peek gives null when the deque is empty.
        return stack.peek();
    }
}
