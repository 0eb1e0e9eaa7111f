/*
 * Decides when to ask for an app rating and runs that prompt. showRatingDialog checks a saved
 * never-again flag, a saved next-prompt time and connectivity before createRatingDialog opens the
 * stars dialog. A rating of three or less first turns the dialog into a feedback form. A send from
 * that form, or any rating above three, sets the never-again flag and sends a report; a rating
 * above three also opens the store page. Closing without such a send moves the next-prompt time
 * forward.
 */
package tv.alnera.limepremium.Dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import tv.infolink.limehdtv.stars.StarsDialog;
import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.Data.TemporaryData;
import tv.alnera.limepremium.HttpsConnects.SendReport;
import tv.alnera.limepremium.R;

public class RatingDialog {
    private final Context context;
    private final SharedPreferences sharedPref;
    /**
     * Set before dismiss() so the dismiss listener can tell a finished send from a cancel.
     */
    private boolean isRatingPositiveBtnClicked = false;

    public RatingDialog(Context context, SharedPreferences sharedPref) {
        this.context = context;
        this.sharedPref = sharedPref;
    }

    public void createRatingDialog(){
        StarsDialog starsDialog = new StarsDialog(context);
        StarsDialog dialog = (StarsDialog) starsDialog.dialog();
        dialog.show();
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(v -> {
            isRatingPositiveBtnClicked = false;
            dialog.dismiss();
        });

        Button sendBtn = dialog.findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(v -> {
            RatingBar ratingBar = dialog.findViewById(R.id.stars_bar);
            EditText feedbackEditText = dialog.findViewById(R.id.feedback);
            EditText emailEditText = dialog.findViewById(R.id.email_feedback);
            String emailFeedback = null;
            String feedback = null;

            // For example, a rating of 3 hides the stars, shows the feedback and email fields and
            // returns, so nothing is saved or sent until the next press.
            if (ratingBar.getVisibility()== View.VISIBLE && ratingBar.getRating() <= 3){
                ratingBar.setVisibility(View.GONE);
                feedbackEditText.setVisibility(View.VISIBLE);
                emailEditText.setVisibility(View.VISIBLE);
                emailEditText.requestFocus();
                return;

            }else if (ratingBar.getVisibility()== View.GONE){
                emailFeedback = emailEditText.getText().toString();
                feedback = feedbackEditText.getText().toString();
                isRatingPositiveBtnClicked = true;
                dialog.dismiss();

            }else if (ratingBar.getRating() > 3){
                isRatingPositiveBtnClicked = true;
                dialog.dismiss();
                assessApp();

            }

            // Every press reaches this point except the one that reveals the form, so the prompt
            // never appears again after any report.
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(context.getString(R.string.no_more_rate), true);
            editor.apply();
            editor.commit();
            SendReport.sendReport(context,context.getString(R.string.menu_rate), feedback, emailFeedback, ratingBar.getRating());
        });

        // обработчик нажатия на серый фон, отличный от лоадбара
        // присвоить таймаут. При выходе таймаут не ноль
        dialog.setOnDismissListener(dialog1 -> {
            // Any dismissal, including cancel, saves a new prompt time unless a send finished
            // first.
            if (!isRatingPositiveBtnClicked) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putLong(context.getString(R.string.rate_timer), setRatingDialogTimeout());
                editor.apply();
                editor.commit();
            }
            dialog.dismiss();
        });
    }

    public void showRatingDialog() {
       boolean moreRate = sharedPref.getBoolean(context.getString(R.string.no_more_rate), false);
        NetworkInfo activeNetwork = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        // Because && stops early, checkIfRatingDialogTimeIsCome runs, and seeds its first-launch
        // timer, only when the first two conditions hold.
        if (!TemporaryData.getInstance().isFirstChannelActivityRunning()
                && !moreRate
                && checkIfRatingDialogTimeIsCome()
                && activeNetwork != null
        ) {

            createRatingDialog();
        } else {
            // Whenever any check fails, the first-channel-activity flag is cleared, so that flag
            // holds the prompt back for one call only.
            TemporaryData.getInstance().setFirstChannelActivityRunning(false);
        }
    }

    /**
     * Opens the store app's page for this package and falls back to the web page when no activity
     * handles the market URI. NEW_TASK lets the intent start from a context that is not an
     * activity.
     */
    private void assessApp(){
        String appPackageName = context.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

    /**
     * Returns an absolute time in ms: now plus the server value in seconds, or else seven days,
     * which is 1000*60*60*24*7 = 604,800,000 ms and still fits in an int.
     */
    private Long setRatingDialogTimeout() {
        Long serverTimeout = SettingsData.getInstance().getRatingDialogTimeout();
        if (serverTimeout != null) {
            Log.e("RatingDialog", "server timeout: "+System.currentTimeMillis()+serverTimeout);
            return System.currentTimeMillis() + (serverTimeout * 1000);
        } else {
            Log.e("RatingDialog", "timeout: "+(System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 7)));
            return System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 7);
        }
    }

    /**
     * The first check saves now plus the timeout, so the prompt cannot appear until that delay has
     * passed. After that it returns true once the saved time is in the past.
     */
    private boolean checkIfRatingDialogTimeIsCome() {
        if (sharedPref.getBoolean(context.getString(R.string.first_launch_before_rate_app), true)) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(context.getString(R.string.first_launch_before_rate_app), false);
            editor.putLong(context.getString(R.string.rate_timer), setRatingDialogTimeout());
            editor.apply();
            editor.commit();
        }

        long timeout = sharedPref.getLong(context.getString(R.string.rate_timer), System.currentTimeMillis());

        boolean isTimeCome = timeout < System.currentTimeMillis();

        return isTimeCome;
    }
}
