/*
 * Called when the lock overlay's play button is tapped, after the overlay is removed.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie.lockPlay;

public interface LockPlayCallBack {

    void onClickPlay();
}
