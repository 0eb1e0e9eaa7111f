/*
 * Base for the player seek bar: it records whether the latest progress change came from the user,
 * and updateSeekBar cancels the timer, detaches the change listener and has the subclass rebuild
 * the bar through initUi. Time labels are formatted by TimeHelper.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models;

import android.os.Handler;
import android.widget.SeekBar;

import java.util.Timer;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.TimeHelper;

public abstract class SeekBarModelBase implements SeekBar.OnSeekBarChangeListener {

    protected final PlayerControlViews playerControlViews;
    protected final VideoPlayerData videoPlayerData;
    protected String seekStop;
    protected Timer timer;
    protected Handler handler;
    protected boolean fromUser;

    public SeekBarModelBase(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        this.playerControlViews = playerControlViews;
        this.videoPlayerData = videoPlayerData;
    }

    public void init() {
    }

    protected abstract void initUi();

    public void destroy() {
        timerCancel();
    }

    /**
     * The result is the formatted position, a space, a slash, a space, then value unchanged.
     */
    protected String generateTime(long position, String value) {
        return generateTime(position) + " / " + value;
    }

    protected String generateTime(long position) {
        return TimeHelper.generateTimeForSeekBar(position);
    }

    protected void updateSeekBar() {
        timerCancel();
        // With no listener set, progress changes are not reported here until initUi or other code
        // sets one again.
        playerControlViews.getSeekBar().setOnSeekBarChangeListener(null);

        initUi();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.fromUser = fromUser;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the thumb clears the flag, so it reads false until the next progress change.
        fromUser = false;
    }

    private void timerCancel() {
        if (timer != null) {
            // The field is not nulled, and a cancelled java.util.Timer cannot schedule again, so
            // later work needs a new Timer.
            timer.cancel();
        }
    }
}
