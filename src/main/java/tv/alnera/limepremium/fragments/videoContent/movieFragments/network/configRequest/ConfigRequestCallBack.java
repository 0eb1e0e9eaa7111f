/*
 * Receives a config load's outcome: parsed or HTTP-error data through success, transport or
 * reading failures as text.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.configRequest;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.ConfigData;

public interface ConfigRequestCallBack {
    void successLoadConfig(ConfigData configData);

    void errorLoadConfig(String errorMess);
}
