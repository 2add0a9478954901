/*
 * Checks LyricsManager.parseLrc on a small LRC text: timed lines map from milliseconds to trimmed
 * text, kept in time order.
 */
package com.talronia.vocaloid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;

class LyricsManagerTest {
    @Test
    void parseLrcReadsTimestampsAndSkipsOtherLines() {
        // [00:00.50] gives 500 ms, [01:02.345] gives 62,000 + 345 = 62,345, and [02:03] with no
        // fraction gives 123,000. The [ar:...] tag, the untimed line and the blank lines are
        // dropped, and the \r\n ending is trimmed off.
        TreeMap<Long, String> timeline = LyricsManager.parseLrc(
                "[ar:Mira Vale]\n[00:00.50] Lanterns on the water \nno timestamp here\n[01:02.345]Carry me back home\r\n[02:03] Every light\n\n");
        assertEquals(List.of(500L, 62_345L, 123_000L), List.copyOf(timeline.keySet()));
        assertEquals("Lanterns on the water", timeline.get(500L));
        assertEquals("Carry me back home", timeline.get(62_345L));
        assertEquals("Every light", timeline.get(123_000L));
    }
}
