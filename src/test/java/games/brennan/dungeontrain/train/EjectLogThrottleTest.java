/*
 * Each mob id has its own window: the first record gives 0, later records within WINDOW_TICKS give
 * -1, and the record at 10 + WINDOW_TICKS gives 2, counting the two held back at 11 and 9 +
 * WINDOW_TICKS.
 */
package games.brennan.dungeontrain.train;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EjectLogThrottleTest {

    @Test
    void oneLinePerMobPerWindowCountingTheRecordsInBetween() {
        EjectLogThrottle throttle = new EjectLogThrottle();
        assertEquals(0, throttle.record(1, 10));
        assertEquals(-1, throttle.record(1, 11));
        assertEquals(0, throttle.record(2, 11));
        assertEquals(-1, throttle.record(1, 10 + EjectLogThrottle.WINDOW_TICKS - 1));
        assertEquals(2, throttle.record(1, 10 + EjectLogThrottle.WINDOW_TICKS));
        assertEquals(-1, throttle.record(1, 11 + EjectLogThrottle.WINDOW_TICKS));
    }
}
