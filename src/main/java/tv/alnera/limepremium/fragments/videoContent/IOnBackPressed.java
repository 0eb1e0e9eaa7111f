/*
 * Lets a fragment handle a back press and report the outcome as a boolean.
 */
package tv.alnera.limepremium.fragments.videoContent;

public interface IOnBackPressed {
    boolean onBackPressed();
}
