/*
 * Turns the network description request for one video into a LiveData stream. loadDescription
 * starts the request through the injected NetUtil, and the callback turns either outcome into a
 * DescriptionMovieData for observers. On success the parsed object is forwarded unchanged. On
 * failure a new object is posted that is marked unsuccessful and carries only the error message.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.DescriptionMovieData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.descriptionMovieRequest.DescriptionMovieCallBack;
import tv.alnera.limepremium.networkConnections.NetUtil;

public class DescriptionMovieLiveData extends LiveData<DescriptionMovieData> {

    private final NetUtil netUtil;

    public DescriptionMovieLiveData(NetUtil netUtil) {
        this.netUtil = netUtil;
    }

    public void loadDescription(long foreignId, long streamId, boolean isSerial) {
        LogEvent.logRequestMegogo(DescriptionMovieLiveData.class, "start load description(video)");
        netUtil.loadDescriptionMegogo(foreignId, isSerial, streamId, new DescriptionMovieCallBack() {
            @Override
            public void successLoadDescription(DescriptionMovieData data) {
                LogEvent.logRequestMegogo(DescriptionMovieLiveData.class, "success load description(video)");
                // postValue is used because the callback may arrive off the main thread; if
                // several values are posted before the main thread runs, observers receive only
                // the last one.
                postValue(data);
            }

            @Override
            public void errorLoadDescription(String errorMessage) {
                LogEvent.logRequestMegogo(DescriptionMovieLiveData.class, "error load description(video)");
                // No status code is set on this path, so observers must rely on isSuccess and the
                // message; every content field of the posted object stays null, zero or false.
                postValue(new DescriptionMovieData.Builder()
                        .setSuccess(false)
                        .setErrorMessage(errorMessage)
                        .build());
            }
        });
    }
}
