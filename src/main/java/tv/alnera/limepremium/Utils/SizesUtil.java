package tv.alnera.limepremium.Utils;

import android.content.Context;

/**
 * Sizes in pixels, read from the display metrics of the context's resources.
 */
public class SizesUtil {

    /**
     * Rounds to the nearest pixel, so 30dp at density 2.625 gives 79.
     */
    public static int calculateDpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
