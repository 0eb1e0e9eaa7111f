/*
 * Receives a description load's outcome: parsed or HTTP-error data through success, transport or
 * reading failures as text.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.descriptionMovieRequest;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.DescriptionMovieData;

public interface DescriptionMovieCallBack {
    void successLoadDescription(DescriptionMovieData data);

    void errorLoadDescription(String errorMess);
}
