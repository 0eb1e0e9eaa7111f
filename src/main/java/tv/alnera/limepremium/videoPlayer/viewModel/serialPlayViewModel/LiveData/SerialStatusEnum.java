/*
 * Status values carried by SerialStatusLiveData, covering season loading, load errors, the next
 * episode, and ended or empty serials.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData;

public enum SerialStatusEnum {
    SEASON_LOADING,
    SEASON_LOADED,
    SEASON_ERROR_LOAD,
    NEED_LOAD_NEXT_EPISODE,
    SERIAL_ENDED,
    SERIAL_EMPTY
}
