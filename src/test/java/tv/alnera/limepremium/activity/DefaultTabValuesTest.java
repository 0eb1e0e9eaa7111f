/*
 * Puts four named channels into the shared Channels singleton and checks that
 * DefaultTabValues.filter returns the ids of the matches in the map's insertion order, restoring
 * the singleton's own list afterwards.
 */
package tv.alnera.limepremium.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;

import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.Channels;

import static org.junit.Assert.assertEquals;

/** The search rule: names and query stripped of spaces and punctuation, matched as a substring in any case. */
@RunWith(RobolectricTestRunner.class)
public class DefaultTabValuesTest {

    @Test
    public void filterMatchesNamesIgnoringCaseSpacesAndPunctuation() {
        // The singleton's map is kept here and put back in finally, so other tests in the same run
        // still see their channels.
        LinkedHashMap<Long, Channel> saved = Channels.getInstance().getChannels();
        try {
            LinkedHashMap<Long, Channel> channels = new LinkedHashMap<>();
            for (Channel c : Arrays.asList(channel(1, "Первый тестовый"), channel(2, "Новости 24"),
                    channel(3, "Спорт HD"), channel(4, "ТВ-3!"))) {
                channels.put(c.getId(), c);
            }
            Channels.getInstance().setChannels(channels);
            DefaultTabValues values = new DefaultTabValues();

            assertEquals(Collections.singletonList(2L), values.filter("НОВОСТИ"));
            // "спорт-hd" strips to "спортhd", which is also what "Спорт HD" strips to once case is
            // ignored.
            assertEquals(Collections.singletonList(3L), values.filter("спорт-hd"));
            assertEquals(Collections.singletonList(4L), values.filter("тв 3"));
            assertEquals(Collections.emptyList(), values.filter("кино"));
            // " !" strips to an empty query, which is a substring of every name, so all four ids
            // come back in insertion order.
            assertEquals(Arrays.asList(1L, 2L, 3L, 4L), values.filter(" !"));
        } finally {
            Channels.getInstance().setChannels(saved);
        }
    }

    /**
     * Only the id and the name vary; every other constructor argument is the same for each test
     * channel.
     */
    private static Channel channel(long id, String name) {
        return new Channel(id, name, "", "", "", "", "", "", false, false, 16f / 9, new ArrayList<>(),
                new ArrayList<>(), 1, "", false, null, 0, false, new ArrayList<>(Collections.singletonList(1)),
                (int) id, 0, new ArrayList<>(), false, 3);
    }
}
