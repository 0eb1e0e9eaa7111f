/*
 * Binds one inflated playlist row directly through ChannelViewHolder, without starting the app,
 * and checks its pack line and lock icon. The test puts four packs into the PacksSubs singleton
 * and restores the earlier packs in finally, since that singleton is shared by every test in the
 * process. Channels are built with the full constructor, varying only availability and the two
 * pack lists.
 */
package tv.alnera.limepremium.ChannelsFolder.recyclerView.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.PacksSubs;
import tv.alnera.limepremium.Data.Subscription;
import tv.alnera.limepremium.R;

import static org.junit.Assert.assertEquals;

/** A channel row's pack line (names of the channel's shown packs of the pack.id207.v1 family) and lock. */
@RunWith(RobolectricTestRunner.class)
public class ChannelViewHolderTest {

    @Test
    public void packLineNamesTheRightPacksAndTheLockFollowsPublic() {
        // Keeps the singleton's current packs so the finally block can put them back for later
        // tests.
        LinkedHashMap<Long, Subscription> saved = PacksSubs.getInstance().getPacks();
        try {
            LinkedHashMap<Long, Subscription> packs = new LinkedHashMap<>();
            // Only this pack has hidden 1, which is why its name is missing from the names list
            // below; the sport and cinema identifiers share the pack.id207.v1 prefix.
            packs.put(10L, pack(10, "pack_premium_base", "Премиум", 1));
            packs.put(20L, pack(20, "pack.id207.v1.sport", "Спорт+", 0));
            packs.put(30L, pack(30, "pack.id207.v1.kino", "Кино+", 0));
            packs.put(40L, pack(40, "pack.base.v1", "Базовый", 0));
            PacksSubs.getInstance().setPacks(packs);

            // As the playlist parser builds them: identifiers of every pack, names of the shown (not hidden) ones.
            Channel locked = channel(0, list("pack_premium_base", "pack.id207.v1.sport", "pack.base.v1", "pack.id207.v1.kino"),
                    list("Спорт+", "Базовый", "Кино+"));
            View row = bind(locked);
            // The line names only the two pack.id207.v1 packs, joined with ", " in the order of
            // the names list, and leaves out "Базовый".
            assertEquals("Спорт+, Кино+", ((TextView) row.findViewById(R.id.pack_channels)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.blockImageView).getVisibility());

            // An available channel whose only pack is outside that family gets an empty pack line
            // and no lock.
            View open = bind(channel(1, list("pack.base.v1"), list("Базовый")));
            assertEquals("", ((TextView) open.findViewById(R.id.pack_channels)).getText().toString());
            assertEquals(View.GONE, open.findViewById(R.id.blockImageView).getVisibility());
        } finally {
            PacksSubs.getInstance().setPacks(saved);
        }
    }

    private static View bind(Channel channel) {
        // A themed context lets theme attributes used by the layout resolve when it is inflated
        // outside an activity.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_Dusk);
        View view = LayoutInflater.from(context).inflate(R.layout.playlist_item, null);
        new ChannelViewHolder(view, context).onBind(channel, TimeZone.getTimeZone("GMT+3"), Collections.emptyList());
        return view;
    }

    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static Subscription pack(long id, String identifier, String name, int hidden) {
        // Only id, identifier, name and hidden differ between packs; every other argument is the
        // same for all four.
        return new Subscription(id, identifier, name, "", "99", "30", new long[]{7}, 0, hidden, false, 0, 0, 0, "", 0, "");
    }

    private static Channel channel(int available, ArrayList<String> packs, ArrayList<String> names) {
        // Only available and the two pack lists vary; with available 1 the row is open, with 0 it
        // shows the lock, as the assertions check.
        return new Channel(7, "Канал", "", "", "", "", "", "", false, false, 16f / 9, packs, names, available,
                "", false, null, 0, false, new ArrayList<>(Collections.singletonList(1)), 0, 0, new ArrayList<>(),
                false, 3);
    }
}
