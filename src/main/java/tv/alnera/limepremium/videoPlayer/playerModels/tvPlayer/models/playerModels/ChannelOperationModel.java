/*
 * Handles the channel up and down arrows in the player. init stores the tab's channel ids, binds
 * the arrows, computes the neighbours of the starting channel and then observes channel changes.
 * Each arrow click posts the neighbour id computed earlier to the channel-change LiveData. Every
 * change, including one posted from elsewhere, recomputes the neighbours and stores the channel's
 * name in the default shared preferences. tabChannels must be set before changeChannel runs, which
 * init ensures by assigning it first.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;

public class ChannelOperationModel {
    private final PlayerControlViews playerControlViews;
    private VideoPlayerData videoPlayerData;
    private List<Long> tabChannels;


    private long nextChannelId, previousChannelId;

    /**
     * Posts to the LiveData rather than switching directly, so the observers of that LiveData,
     * including channelChanged, carry out the change.
     */
    private final View.OnClickListener upListener = view -> videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().setValue(nextChannelId);

    private final View.OnClickListener downListener = view -> videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().setValue(previousChannelId);

    private final Observer<Long> channelChanged = value -> changeChannel(value);

    public ChannelOperationModel(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        this.playerControlViews = playerControlViews;
        this.videoPlayerData = videoPlayerData;
    }

    public void init(long channelId, List<Long> tabChannels) {
        this.tabChannels = tabChannels;

        setClickListeners();

        changeChannel(channelId);

        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().observe(
                videoPlayerData.getLifecycleOwner(), channelChanged
        );
    }

    public void destroy() {
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().removeObserver(channelChanged);
    }

    private void setClickListeners() {
        playerControlViews.getChannelUpArrow().setOnClickListener(upListener);
        playerControlViews.getChannelDownArrow().setOnClickListener(downListener);
    }

    private void changeChannel(Long value) {
        initChannelsIds(value);
        saveLastChannel(value);
    }

    private void initChannelsIds(long id) {
        // The index is found using the id that the channel object reports, not the raw argument.
        int index = tabChannels.indexOf(VideoScreenControllerTV.getChannel(id).getId());

        int upIndex, downIndex;

        downIndex = index - 1;

        upIndex = index + 1;

        // Neighbours wrap around. Example: with ids [10, 20, 30] and current 10, index 0 gives
        // down -1 → 2 (30) and up 1 (20), and current 30 gives up 3 → 0 (10). An id not in the
        // list gives index -1, so next is the first entry and previous is the last.
        if (downIndex < 0) downIndex = tabChannels.size() - 1;

        if (upIndex >= tabChannels.size()) upIndex = 0;

        nextChannelId = tabChannels.get(upIndex);
        previousChannelId = tabChannels.get(downIndex);
    }

    public long getNextChannelId() {
        return nextChannelId;
    }

    public long getPreviousChannelId() {
        return previousChannelId;
    }

    private void saveLastChannel(long id) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(videoPlayerData.getContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // apply writes the preference asynchronously, and the stored value is the channel's name,
        // not its id.
        editor.putString("last_channel", VideoScreenControllerTV.getChannel(id).getName_ru()).apply();
    }
}
