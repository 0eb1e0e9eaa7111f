/*
 * Receives AgeLimitDialog results: the offer text tap, an accept after the permission is stored,
 * or a decline or back press.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie.dialog;

public interface AgeLimitDialogCallBack {

    void onOfferDialogClick();
    void onAcceptDialogClick();
    void onDeclineDialogClick();
}
