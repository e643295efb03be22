/*
 * Tests how StreamerBoxPanes lays out the own and other stream panes for each StreamerBoxStreams
 * choice, and how clicks switch between choices. The screen is 480x270 with a 160-wide box and a
 * 16:9 ratio for both streams. A clicked choice is remembered for one stream and is cleared by
 * reset before each test. Because current both lays out the panes and drops the remembered click
 * when the other stream is down, even a bare call to it has an effect.
 */
package games.brennan.dungeontrain.client.live;

import static games.brennan.dungeontrain.config.LiveFeedClientConfig.StreamerBoxStreams.BOTH;
import static games.brennan.dungeontrain.config.LiveFeedClientConfig.StreamerBoxStreams.NONE;
import static games.brennan.dungeontrain.config.LiveFeedClientConfig.StreamerBoxStreams.OTHER;
import static games.brennan.dungeontrain.config.LiveFeedClientConfig.StreamerBoxStreams.OWN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.client.live.HeadViewerPanes.Pane;
import games.brennan.dungeontrain.client.live.LiveHeadViewer.Box;
import games.brennan.dungeontrain.config.LiveFeedClientConfig.StreamerBoxStreams;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StreamerBoxPanesTest {

    /**
     * At 16:9 a 160-wide pane is 90 tall.
     */
    private static final float R = 16f / 9f;

    @BeforeEach
    void noClick() {
        StreamerBoxPanes.reset();
    }

    private static List<Pane> panes(boolean otherLive, boolean atMax, long stream, StreamerBoxStreams option) {
        return StreamerBoxPanes.current(480, 270, 160, otherLive, atMax, stream, option, R, R);
    }

    @Test
    void theChoiceMapsOntoTheHeadViewerPanes() {
        // A lone pane sits 4 pixels in from the bottom-right corner: 480 - 160 - 4 = 316 and 270 -
        // 90 - 4 = 176.
        List<Pane> own = List.of(new Pane(new Box(316, 176, 160, 90), false));
        assertEquals(own, panes(true, false, 1, OWN));
        assertEquals(List.of(new Pane(new Box(316, 176, 160, 90), true)), panes(true, false, 1, OTHER));
        assertEquals(List.of(new Pane(new Box(316, 86, 160, 90), false), new Pane(new Box(316, 176, 160, 90), true)),
                panes(true, false, 1, BOTH));
        // At the maximum size, both panes halve to 80x45 and sit side by side along the bottom.
        assertEquals(List.of(new Pane(new Box(316, 221, 80, 45), false), new Pane(new Box(396, 221, 80, 45), true)),
                panes(true, true, 1, BOTH));
        assertEquals(List.of(), panes(true, false, 1, NONE));
        // Without the other stream only the own pane can be drawn.
        assertEquals(own, panes(false, false, 1, OTHER));
        assertEquals(own, panes(false, false, 1, BOTH));
    }

    @Test
    void aClickHoldsForItsStreamOnlyAndIsDroppedWhenTheOtherGoesDown() {
        // (400, 200) falls in the other pane, which spans y 176..266, so the click switches stream
        // 1000 to OTHER.
        assertTrue(StreamerBoxPanes.apply(panes(true, false, 1000, BOTH), 400, 200, 1000, BOTH));
        assertEquals(OTHER, StreamerBoxPanes.choice(1000, BOTH));
        assertEquals(1, panes(true, false, 1000, BOTH).size());
        // A different stream id ignores the remembered click.
        assertEquals(BOTH, StreamerBoxPanes.choice(2000, BOTH));
        // Laying out with the other stream down drops the held click.
        panes(false, false, 1000, BOTH);
        assertEquals(BOTH, StreamerBoxPanes.choice(1000, BOTH));
    }

    @Test
    void clicksMoveBetweenTheThreeChoices() {
        List<Pane> both = panes(true, false, 1, BOTH);
        assertEquals(OWN, StreamerBoxPanes.click(both, BOTH, 320, 90));
        assertEquals(OTHER, StreamerBoxPanes.click(both, BOTH, 475, 265));
        // x 476 is the pane's right edge and counts as a miss, so BOTH stays.
        assertEquals(BOTH, StreamerBoxPanes.click(both, BOTH, 476, 265));
        assertEquals(BOTH, StreamerBoxPanes.click(panes(true, false, 1, OWN), OWN, 320, 200));
        assertEquals(BOTH, StreamerBoxPanes.click(panes(true, false, 1, OTHER), OTHER, 320, 200));
        // A click on a pane while the choice is NONE leaves NONE unchanged.
        assertEquals(NONE, StreamerBoxPanes.click(both, NONE, 320, 90));
        // A miss changes nothing, and a lone pane while the other stream is down cannot bring both back.
        assertFalse(StreamerBoxPanes.apply(both, 10, 10, 1, OWN));
        assertFalse(StreamerBoxPanes.apply(panes(false, false, 1, BOTH), 320, 200, 1, BOTH));
        // With no held click, choice returns the configured option.
        assertEquals(OWN, StreamerBoxPanes.choice(1, OWN));
    }
}
