/*
 * Shows a non-cancelable age confirmation dialog before restricted content, and skips it entirely
 * when the shared permission flag is already set or the limit is under 18. The caller builds it
 * with a context that implements IDefaultValues, sets the callback, calls init with the current
 * orientation, then show, and calls invalidateDialog after rotation. Accepting stores the
 * permission in the shared default values, so later dialogs for any content are skipped too.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.Utils.SizesUtil;
import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.activity.InitializationDefaultValues;

public class AgeLimitDialog extends Dialog implements View.OnClickListener {

    private final String AGE_LIMIT_MOVIE = "ageLimitMovie";
    private final boolean isTablet;
    private final InitializationDefaultValues defaultValues;

    private final int ageLimit;

    private AgeLimitDialogCallBack ageLimitDialogCallBack;

    public AgeLimitDialog(@NonNull Context context, boolean isTablet, int ageLimit) {
        super(context);
        this.isTablet = isTablet;
        this.ageLimit = ageLimit;

        // The context must implement IDefaultValues, or this cast throws ClassCastException.
        defaultValues = ((IDefaultValues) context).getDefaultValues();
    }

    public void init(int orientation) {
        // Returning here leaves the content view unset, and show makes the same check, so the
        // dialog never appears.
        if (isAgeLimitAllow()) return;

        // Because the dialog is non-cancelable, the super call in onBackPressed does not dismiss
        // it; the decline callback has to react.
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.age_limit_vod_dialog);

        TextView descriptionOffer = findViewById(R.id.description_offer);
        descriptionOffer.setText(Html.fromHtml(getContext().getResources().getString(R.string.age_limit_text_description_offer)));
        descriptionOffer.setOnClickListener(this);
        findViewById(R.id.accept_button).setOnClickListener(this);
        findViewById(R.id.decline_button).setOnClickListener(this);

        // The width is applied after setContentView so it sizes the inflated layout; the height
        // wraps its content.
        getWindow().setLayout(getWidth(orientation), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAgeLimitDialogCallBack(AgeLimitDialogCallBack ageLimitDialogCallBack) {
        this.ageLimitDialogCallBack = ageLimitDialogCallBack;
    }

    public void invalidateDialog(int orientation) {
        getWindow().setLayout(getWidth(orientation), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * In portrait the width comes from display width, and in landscape from display height. For
     * example, a phone in portrait at 1080 px gets (int)(1080*0.98)=1058, and a tablet in
     * landscape with height 1200 gets 720.
     */
    private int getWidth(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return isTablet ? (int) (SizesUtil.getDisplayWidth(getContext()) * 0.6) : (int) (SizesUtil.getDisplayWidth(getContext()) * 0.98);
        } else {
            return isTablet ? (int) (SizesUtil.getDisplayHeight(getContext()) * 0.6) : (int) (SizesUtil.getDisplayHeight(getContext()) * 0.98);
        }
    }

    @Override
    public void show() {
        if (isAgeLimitAllow()) return;
        super.show();
    }

    @Override
    public void onBackPressed() {
        if (ageLimitDialogCallBack != null) {
            ageLimitDialogCallBack.onDeclineDialogClick();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // With no callback set, every click is ignored, so accepting does not store the flag
        // either.
        if (ageLimitDialogCallBack == null) return;
        switch (v.getId()) {
            case R.id.description_offer:
                ageLimitDialogCallBack.onOfferDialogClick();
                break;
            case R.id.accept_button:
                // The flag is stored before the callback runs, so the callback already sees
                // permission granted.
                defaultValues.setAgeLimitAllow(true);
                ageLimitDialogCallBack.onAcceptDialogClick();
                break;
            case R.id.decline_button:
                ageLimitDialogCallBack.onDeclineDialogClick();
                break;
        }
    }

    /**
     * For example, ageLimit 16 returns true with no dialog; at 18 or more the stored flag decides.
     */
    public boolean isAgeLimitAllow() {
        return defaultValues.isAgeLimitAllow() || ageLimit < 18;
    }
}
