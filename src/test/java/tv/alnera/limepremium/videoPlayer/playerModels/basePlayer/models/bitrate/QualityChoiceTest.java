/*
 * Checks the quality menu of the channel player: the test stream's variants produce one button
 * each plus AUTO, choosing a button makes the player request that variant's playlist, the choice
 * carries over to the next channel, and AUTO drops it. The choose helper opens the menu, clicks
 * the matching button and checks that the menu closes with the button's label shown.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.bitrate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.TvPlayerScreen;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QualityChoiceTest {

    @Rule
    public final TestRule moscow = TvPlayerScreen.moscowDevice();

    /**
     * Reads the buttons' texts in child order, top to bottom.
     */
    private static List<String> labels(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) out.add(((TextView) group.getChildAt(i)).getText().toString());
        return out;
    }

    private static void choose(TvPlayerScreen tv, String label) {
        tv.click(R.id.btn_quality);
        ViewGroup group = tv.view(R.id.group_quality);
        assertEquals(View.VISIBLE, group.getVisibility());
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child with a matching text is clicked; if none matches, nothing is clicked and
            // the label check below fails.
            if (((TextView) group.getChildAt(i)).getText().toString().equals(label)) group.getChildAt(i).performClick();
        }
        tv.app.idleUntil(() -> true, 0);
        assertEquals(View.GONE, group.getVisibility());
        assertEquals(label, tv.text(R.id.btn_quality));
    }

    /** The stream's three variants give AUTO, LOW, MID, HIGH; the choice plays that variant and is kept. */
    @Test
    public void qualityButtonsComeFromTheVariantsAndTheChoiceIsPlayedAndKept() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            TvPlayerScreen tv = TvPlayerScreen.openRow(app, 0);
            tv.waitReady("/hls/live/1/index.m3u8");
            assertEquals("AUTO", tv.text(R.id.btn_quality));
            // The variants come first, HIGH to LOW, then AUTO.
            assertEquals(Arrays.asList("HIGH", "MID", "LOW", "AUTO"), labels(tv.view(R.id.group_quality)));

            choose(tv, "HIGH");
            tv.waitReady("/hls/live/1/high.m3u8");
            choose(tv, "MID");
            tv.waitReady("/hls/live/1/mid.m3u8");

            // The next channel starts with the kept choice.
            tv.click(R.id.channel_up_button_arrow);
            // The kept choice makes channel 2 start straight from its mid playlist.
            tv.waitReady("/hls/live/2/mid.m3u8");
            assertEquals("MID", tv.text(R.id.btn_quality));

            // AUTO drops the choice: the player picks among all variants again (the first, here).
            int low = tv.count("/hls/live/2/low.m3u8");
            choose(tv, "AUTO");
            app.idleUntil(() -> tv.count("/hls/live/2/low.m3u8") == low + 1, 5000);
        }
    }
}
