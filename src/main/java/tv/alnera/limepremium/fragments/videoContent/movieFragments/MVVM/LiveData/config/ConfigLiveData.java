/*
 * Wraps one configuration request in observable data. loadConfig() asks the network helper for the
 * config, then publishes either the loaded ConfigData or an error ConfigData to observers.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.ConfigData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.configRequest.ConfigRequestCallBack;
import tv.alnera.limepremium.networkConnections.NetUtil;

public class ConfigLiveData extends LiveData<ConfigData> {

    private final NetUtil netUtil;

    public ConfigLiveData(NetUtil netUtil) {
        this.netUtil = netUtil;
    }

    /**
     * Each call starts a new request. postValue is used because the callbacks may run off the main
     * thread, and if several results arrive before the main thread runs, observers see only the
     * latest one.
     */
    public void loadConfig() {
        LogEvent.logRequestMegogo(ConfigLiveData.class, "start load config");
        netUtil.loadConfigMegogo(new ConfigRequestCallBack() {
            @Override
            public void successLoadConfig(ConfigData configData) {
                LogEvent.logRequestMegogo(ConfigLiveData.class, "success load config");
                postValue(configData);
            }

            @Override
            public void errorLoadConfig(String message) {
                LogEvent.logRequestMegogo(ConfigLiveData.class, "error load config");
                // The error result carries only the failure flag and the message, and all of its
                // maps stay null, so observers must check isSuccess() before reading them.
                postValue(new ConfigData.Builder().setSuccess(false).setErrorMessage(message).build());

            }
        });
    }
}
