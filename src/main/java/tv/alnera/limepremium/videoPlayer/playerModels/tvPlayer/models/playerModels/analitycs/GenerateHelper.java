/*
 * Stateless static helpers that turn player state and EPG data into analytics enum values for
 * watch and start-watch events. Each method is a plain mapping with no shared state, so they can
 * be called in any order. Stream source depends on both the telecast's online flag and the user's
 * stability preference, while play mode depends only on the online flag.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.analitycs;

import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.watchAnalytics.enums.defaultEnums.Display;
import tv.alnera.limepremium.watchAnalytics.enums.tv.PlayMode;
import tv.alnera.limepremium.watchAnalytics.enums.tv.StreamSource;

public class GenerateHelper {
    /**
     * Any status not listed here, including null, falls through to VIDEO, the same value DEFAULT
     * gets.
     */
    public static Display generateViewingMode(UiStatusEnum.PlayerStatus playerStatus){

        if (playerStatus == UiStatusEnum.PlayerStatus.DEFAULT) {
            return Display.VIDEO;

        } else if (playerStatus == UiStatusEnum.PlayerStatus.ONLY_SOUND){
            return Display.ONLY_SOUND;

        } else if (playerStatus == UiStatusEnum.PlayerStatus.CAST
                || playerStatus == UiStatusEnum.PlayerStatus.CAST_ARCHIVE){
            return Display.CHROME_CAST;

        } else if (playerStatus == UiStatusEnum.PlayerStatus.PIP_OLD){
            return Display.PIP;
        } else {
            return Display.VIDEO;
        }
    }

    /**
     * The checks run in a fixed order, so the earlier ones take priority: archive playback always
     * gives OUR_CDN_ARCHIVE, whatever the stability setting. For example, an online telecast with
     * high stability on a foreign channel returns EXTERNAL_CND, and the foreign check is never
     * reached.
     */
    public static StreamSource generateStreamSource(EpgViewData epgViewData, boolean isHighStability){
        if (!epgViewData.isTelecastOnline()){
            return StreamSource.OUR_CDN_ARCHIVE;
        }

        if (epgViewData.isTelecastOnline() && isHighStability){
            return StreamSource.EXTERNAL_CND;
        }

        // Reached only for online telecasts without high stability; the channel is looked up by
        // the EPG's current channel id.
        if (VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).isForeing()){
            return StreamSource.FOREIGN_URL;
        }

        return StreamSource.OUR_CDN;
    }

    public static PlayMode generatePlayMode(boolean isOnline){
        if (isOnline){
            return PlayMode.ONLINE;
        } else {
            return PlayMode.ARCHIVE;
        }
    }
}
