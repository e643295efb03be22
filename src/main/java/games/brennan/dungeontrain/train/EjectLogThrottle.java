package games.brennan.dungeontrain.train;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps {@link WedgedMobEjector}'s log to one line per mob per {@link #WINDOW_TICKS}: a mob
 * handled every tick is named once a minute, with the number of times it was handled in between.
 */
public final class EjectLogThrottle {

    /** Ticks after a mob's line before it may be logged again: one minute at 20 ticks a second. */
    static final long WINDOW_TICKS = 1200;

    /** entity id → {game tick of its last line, records suppressed since}. */
    private final Map<Integer, long[]> byEntity = new HashMap<>();
    private long lastPrune;

    /**
     * Records that the mob was handled at {@code tick}. Returns how many of its records were
     * suppressed since its last line when a line is due now, or -1 while its lines are suppressed.
     */
    public int record(int entityId, long tick) {
        long[] seen = byEntity.get(entityId);
        // Inside the window only the count grows. seen[0] stays at the tick of the mob's last
        // line.
        if (seen != null && tick - seen[0] < WINDOW_TICKS) {
            seen[1]++;
            return -1;
        }
        // The mob being logged is put back right after pruning, so pruning cannot drop it.
        prune(tick);
        byEntity.put(entityId, new long[]{tick, 0});
        // Records at ticks 0, 1, 2 and 1200 log at 0 with 0, then at 1200 with 2.
        return seen == null ? 0 : (int) seen[1];
    }

    // Mobs whose window has run out would get a line on their next record anyway, so forgetting
    // them keeps the map to the mobs seen within the last window (a forgotten count is lost).
    private void prune(long tick) {
        // The full scan runs at most once per window.
        if (tick - lastPrune < WINDOW_TICKS) return;
        lastPrune = tick;
        byEntity.values().removeIf(s -> tick - s[0] >= WINDOW_TICKS);
    }
}
