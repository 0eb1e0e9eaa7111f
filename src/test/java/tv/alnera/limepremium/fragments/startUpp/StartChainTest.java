package tv.alnera.limepremium.fragments.startUpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.alnera.limepremium.AppRun;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void startEndsOnMainScreenWithServerChannels() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            String screen = app.texts();
            assertTrue(screen, screen.contains("Новости 24"));
            assertTrue(screen, screen.contains("Спорт"));
        }
    }
}
