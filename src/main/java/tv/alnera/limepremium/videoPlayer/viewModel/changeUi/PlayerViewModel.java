/*
 * Holds the player screen's shared LiveData channels so that fragments sharing this ViewModel can
 * exchange orientation, player mode, channel changes, picture-in-picture flags, bitrate choices,
 * fragment lifecycle events, recreate requests and playing state. Each getter creates its channel
 * on first use and returns that same instance afterwards. clearLiveData drops every reference, so
 * later getter calls build new, empty instances; observers attached to the old ones receive
 * nothing further and must subscribe again.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.changeUi;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.LiveData.OrientationLiveData;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.LiveData.PlayerStatusLiveData;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.LiveData.PlayingChangeLiveData;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.LiveData.RecreatePlayerLiveData;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.FragmentLifeCycleStatusEnum;

public class PlayerViewModel extends ViewModel {

    private OrientationLiveData orientationMutableLiveData;
    private PlayerStatusLiveData playerStatusMutableLiveData;

    private MutableLiveData<Long> channelUp;
    private MutableLiveData<Boolean> enablePipLifeData;
    private MutableLiveData<Integer> selectBitrateLiveData;
    private MutableLiveData<FragmentLifeCycleStatusEnum> fragmentLifeCycleStatusEnumLiveData;
    private RecreatePlayerLiveData recreatePlayerLiveData;
    private PlayingChangeLiveData playingChangeLiveData;

    /**
     * Created on first call. This subclass keeps its own fullscreen state, and that state is lost
     * when clearLiveData causes a new instance to be built.
     */
    public OrientationLiveData getUiOrientationLiveData() {
        if (orientationMutableLiveData == null) {
            orientationMutableLiveData = new OrientationLiveData();
        }
        return orientationMutableLiveData;
    }

    public PlayerStatusLiveData getUiPlayerLiveData() {
        if (playerStatusMutableLiveData == null) {
            playerStatusMutableLiveData = new PlayerStatusLiveData();
        }
        return playerStatusMutableLiveData;
    }

    /**
     * A plain MutableLiveData, so any caller can set or post values directly, unlike the custom
     * subclasses with their fixed update methods.
     */
    public MutableLiveData<Long> getChannelChangeLiveData() {
        if (channelUp == null) {
            channelUp = new MutableLiveData<>();
        }
        return channelUp;
    }

    public MutableLiveData<Boolean> getEnablePipLifeData() {
        if (enablePipLifeData == null) {
            enablePipLifeData = new MutableLiveData<>();
        }
        return enablePipLifeData;
    }

    public MutableLiveData<Integer> getSelectBitrateLiveData() {
        if (selectBitrateLiveData == null) {
            selectBitrateLiveData = new MutableLiveData<>();
        }
        return selectBitrateLiveData;
    }

    public MutableLiveData<FragmentLifeCycleStatusEnum> getFragmentLifeCycleStatusEnumLiveData() {
        if (fragmentLifeCycleStatusEnumLiveData == null) {
            fragmentLifeCycleStatusEnumLiveData = new MutableLiveData<>();
        }
        return fragmentLifeCycleStatusEnumLiveData;
    }

    /**
     * The same instance is returned until clearLiveData runs; a recreate request set before
     * clearing is not seen by observers of the new instance.
     */
    public RecreatePlayerLiveData getRecreatePlayerLiveData() {
        if (recreatePlayerLiveData == null) {
            recreatePlayerLiveData = new RecreatePlayerLiveData();
        }
        return recreatePlayerLiveData;
    }

    public PlayingChangeLiveData getPlayingChangeLiveData() {
        if (playingChangeLiveData == null) {
            playingChangeLiveData = new PlayingChangeLiveData();
        }
        return playingChangeLiveData;
    }

    /**
     * Only nulls the fields and does not remove observers. A fresh orientation instance starts
     * again with no state, so its first toggle enters FULLSCREEN.
     */
    public void clearLiveData() {
        orientationMutableLiveData = null;
        playerStatusMutableLiveData = null;
        channelUp = null;
        enablePipLifeData = null;
        selectBitrateLiveData = null;
        fragmentLifeCycleStatusEnumLiveData = null;
        recreatePlayerLiveData = null;
        playingChangeLiveData = null;
    }
}
