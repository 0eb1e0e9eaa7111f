/*
 * Callback that receives the new 0–3 orientation code each time the quadrant changes.
 */
package tv.alnera.limepremium.fragments.videoContent.helpers.orientationHelper;

public interface OrientationCallBack {
    void onOrientationChange(int calcOrientation);
}
