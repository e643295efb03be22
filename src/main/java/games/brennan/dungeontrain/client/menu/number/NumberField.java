package games.brennan.dungeontrain.client.menu.number;

import games.brennan.dungeontrain.client.menu.CommandRunner;

import java.util.function.IntConsumer;

import net.minecraft.network.chat.Component;

/**
 * A number shown in a menu: its value and bounds, and what stepping it up, down or setting it
 * sends. With {@code allowsUnbounded}, {@code -1} stands for "no bound" and is a value it takes.
 */
public record NumberField(Component title, int value, int min, int max, boolean allowsUnbounded,
                          Runnable increment, Runnable decrement, IntConsumer set) {

    /** A field whose steps and typed values run {@code command} followed by the new value. */
    public static NumberField ofCommand(Component title, String command, int value, int min, int max,
                                        boolean allowsUnbounded) {
        // The steps capture the value the field was built with: value 4 makes increment send
        // "command 5" and decrement "command 4 - 1", that is "command 3". After a change a new
        // field must be built to step from the new value.
        return new NumberField(title, value, min, max, allowsUnbounded,
                () -> CommandRunner.run(command + " " + (value + 1)),
                () -> CommandRunner.run(command + " " + (value - 1)),
                v -> CommandRunner.run(command + " " + v));
    }

    /** Whether {@code v} is a value this field takes. */
    public boolean accepts(int v) {
        // For example min 0, max 10 takes 0 to 10, plus -1 only when allowsUnbounded.
        return (v >= min && v <= max) || (allowsUnbounded && v == -1);
    }
}
