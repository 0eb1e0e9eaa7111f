/*
 * Builds a feedback dialog with a rating bar, an optional email field and buttons that open the
 * app's social-network group pages. dialog() inflates a new StarsDialog from the stored context
 * rather than configuring this instance, wires its listeners and returns it without showing it.
 * Each of the five link buttons goes through groupsApp, which tries a first URI and falls back to
 * a web URL.
 */
package tv.infolink.limehdtv.stars;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.infolink.limehdtv.stars.R;

public class StarsDialog extends Dialog {

    Button sendBtn;
    private Context context;

    public StarsDialog(Context context) {
        super(context);
        this.context = context;
    }

    public Dialog dialog() {
        Dialog dialog = new StarsDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.stars);
        RatingBar ratingBar = dialog.findViewById(R.id.stars_bar);
        ratingBar.setRating(5);
        // The field holds the send button of the returned dialog, not of this instance, so the
        // focus listener below toggles the button the user sees.
        sendBtn = dialog.findViewById(R.id.send_btn);

        EditText email = dialog.findViewById(R.id.email_feedback);
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean onFocus) {
                if (!onFocus) {
                    if (email.getText().length() > 0) {
                        if (isValidEmail(email.getText())) {
                            sendBtn.setEnabled(true);
                        } else {
                            sendBtn.setEnabled(false);
                        }
                    } else {
                        sendBtn.setEnabled(true);
                    }
                }
            }
        });

        dialog.findViewById(R.id.btnVK).setOnClickListener(view -> {
            groupsApp("vk://vk.com/sampletv", "https://vk.com/sampletv");
        });

        dialog.findViewById(R.id.btnFacebook).setOnClickListener(view -> {
            groupsApp("fb://profile/100000000000001", "https://www.facebook.com/sampletv");
        });

        dialog.findViewById(R.id.btnInstagram).setOnClickListener(view -> {
            groupsApp("https://www.instagram.com/sampletv/", "https://www.instagram.com/sampletv/");
        });

        dialog.findViewById(R.id.btnOk).setOnClickListener(view -> {
            groupsApp("https://ok.ru/group/10000000000001", "https://ok.ru/group/10000000000001");
        });

        dialog.findViewById(R.id.btnTg).setOnClickListener(view -> {
            groupsApp("https://t.me/sampletv", "https://t.me/sampletv");
        });

        return dialog;
    }

    private boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    private void groupsApp(String paramString, String nullGroups) {
        try {
            // Any exception from launching the first URI, such as no app handling its scheme,
            // leads to opening the second URI instead.
            Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramString));
            context.startActivity(localIntent);
        } catch (Exception e) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(nullGroups)));
        }
    }
}
