/*
 * Receives StreamRequest results: StreamData, which may itself be marked unsuccessful, or an error
 * message.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.streamRequest;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data.StreamData;

public interface StreamRequestCallBack {
    void successLoadStream(StreamData stream);
    void errorLoadStream(String message);
}
