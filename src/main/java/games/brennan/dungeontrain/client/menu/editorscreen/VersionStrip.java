package games.brennan.dungeontrain.client.menu.editorscreen;

/**
 * Paging of a build's version strip over the relay's stored seqs; seq {@code 0} is the live
 * preview, newer than every stored one. Past either end the current seq comes back.
 */
final class VersionStrip {

    private VersionStrip() {}

    /** The newest stored seq older than {@code current} (from live: the newest stored). */
    static int older(int[] seqs, int current) {
        int best = -1;
        for (int s : seqs) {
            // Only positive seqs count; from live (0) every stored seq qualifies. With seqs {3, 5,
            // 8}: from 5 gives 3, from 0 gives 8, from 3 stays at 3.
            if (s > 0 && (current == 0 || s < current)) best = Math.max(best, s);
        }
        return best < 0 ? current : best;
    }

    /** The oldest stored seq newer than {@code current}, else live ({@code 0}). */
    static int newer(int[] seqs, int current) {
        // Live is the newest, so nothing lies beyond it.
        if (current == 0) return 0;
        int best = Integer.MAX_VALUE;
        for (int s : seqs) {
            if (s > current) best = Math.min(best, s);
        }
        // With seqs {3, 5, 8}: from 5 gives 8, from 8 gives live (0).
        return best == Integer.MAX_VALUE ? 0 : best;
    }
}
