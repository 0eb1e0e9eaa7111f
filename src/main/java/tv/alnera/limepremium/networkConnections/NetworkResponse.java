package tv.alnera.limepremium.networkConnections;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.BaseData;

/**
 * Outcome of a network or billing step: the success flag and, on failure, the error message. The
 * status code is not used and stays 0.
 */
public class NetworkResponse extends BaseData {

    public NetworkResponse(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public NetworkResponse(boolean isSuccess, String errorMessage) {
        this.isSuccess = isSuccess;
        this.errorMessage = errorMessage;
    }
}
