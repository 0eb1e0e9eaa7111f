/*
 * Shows a title-less yes/no confirmation dialog and reports the choice through the nested callback
 * interface. Each button calls its matching callback method and then dismisses the dialog.
 * Cancelling the dialog, for example with back, counts as a no.
 */
package tv.alnera.limepremium.fragments.channelFragm.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import tv.alnera.limepremium.R;

public class AuthDialogs {

    private final Context context;

    public AuthDialogs(Context context) {
        this.context = context;
    }

    public void connectOutPut(AuthDialogCallback callback) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.fav_message_durk);
        dialog.setCancelable(true);

        TextView textView = dialog.findViewById(R.id.textViewAbout);
        textView.setText(R.string.you_really_want);

        View setYes = dialog.findViewById(R.id.setYes);
        setYes.setOnClickListener((view) -> {
            callback.voteYes();
            dialog.dismiss();
        });

        View setNo = dialog.findViewById(R.id.setNo);
        setNo.setOnClickListener((view) -> {
            callback.voteNo();
            dialog.dismiss();
        });

        // dismiss() does not fire the cancel listener, so a button tap never also triggers this
        // voteNo; each path reports one answer.
        dialog.setOnCancelListener(dialogInterface -> callback.voteNo());

        dialog.show();
    }


    public interface AuthDialogCallback {
        void voteYes();

        void voteNo();
    }


}
