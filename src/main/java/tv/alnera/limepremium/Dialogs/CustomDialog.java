package tv.alnera.limepremium.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.annotation.LayoutRes;

/**
 * Builds untitled dialogs whose whole content is one layout.
 */
public class CustomDialog {

    private final Context context;

    public CustomDialog(Context context) {
        this.context = context;
    }

    /**
     * The dialog is created but not shown, so callers can look up its views first.
     */
    public Dialog dialog(@LayoutRes int layout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }
}
