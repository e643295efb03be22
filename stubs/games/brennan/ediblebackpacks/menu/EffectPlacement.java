// Stand-in for the Edible Backpacks mod: where it draws the potion effect column, and how tall a
// column of n effects is (32 for the first, 33 for each one after).
package games.brennan.ediblebackpacks.menu;

public final class EffectPlacement {
    private EffectPlacement() {}

    public record Placement(int left, int top, boolean compact) {}

    public static int stackHeight(int n) {
        return 32 + 33 * (n - 1);
    }
}
