/*
 * Builds two informational dialogs for the login and registration screens. dialogShowForget is
 * shown after a password-reset request and offers to open a mail app. dialogError shows an
 * HTML-formatted message, and it can be called from any thread because it posts its work to the UI
 * thread. The class holds no state; each call creates a new Dialog.
 */
package tv.alnera.limepremium.fragments.loginRegister;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import tv.alnera.limepremium.R;

public class DialogInfo {

    public void dialogShowForget(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.adult_dark);

        TextView textStatus = dialog.findViewById(R.id.textViewAdult);
        textStatus.setText(R.string.title_forget);

        // The button with id setNo is relabelled and used as the "open mail" action.
        Button setNo = dialog.findViewById(R.id.setNo);
        setNo.setText(R.string.goOver);
        setNo.setOnClickListener(view -> {

            try {
                // ACTION_MAIN with CATEGORY_APP_EMAIL opens a mail app's main screen rather than a
                // compose screen. NEW_TASK allows starting from a non-Activity context.
                Intent emailIntent = new Intent(Intent.ACTION_MAIN);
                emailIntent.addCategory(Intent.CATEGORY_APP_EMAIL);
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(emailIntent);

            } catch (ActivityNotFoundException e) {
                // cannot send email for some reason
                e.printStackTrace();
            }

            // Dismissed whether or not a mail app was found.
            dialog.dismiss();
        });

        TextView setYes = dialog.findViewById(R.id.setYes);
        // The close label is upper-cased and wrapped in <u> so Html.fromHtml renders it
        // underlined.
        String text = "<u>" + context.getResources().getString(R.string.close_text).toUpperCase() + "</u>";
        setYes.setText(Html.fromHtml(text));
        setYes.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    public void dialogError(final Context context, Activity activity, final String message) {

        // Posting to the UI thread lets network callbacks report errors directly.
        activity.runOnUiThread(
                () -> {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.if_sub_buy_message);

                    dialog.setContentView(R.layout.sub_durk_message);

                    TextView textIsSub = dialog.findViewById(R.id.subInfo);
                    // The scrolling movement method lets a long message scroll inside the
                    // TextView. The message is parsed as HTML, so tags in it are rendered.
                    textIsSub.setMovementMethod(ScrollingMovementMethod.getInstance());
                    textIsSub.setText(Html.fromHtml(message));

                    Button setYes = dialog.findViewById(R.id.sub_dismiss);
                    // Button and title labels are fixed Russian strings, not resources.
                    setYes.setText("Ок");
                    setYes.setOnClickListener(v -> dialog.dismiss());

                    TextView viewSurname = dialog.findViewById(R.id.name_sub);
                    viewSurname.setText("Ошибка");

                    dialog.show();
                }

        );
    }
}
