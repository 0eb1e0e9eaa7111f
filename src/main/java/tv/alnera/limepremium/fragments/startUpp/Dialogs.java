/*
 * Opens the subscription purchase screen from the start-up banner and shows dialogs for it.
 * openSubscription finds the pack's index in the given list and stores it in the shared position
 * field. Adult packs first pass through a confirmation dialog, while other packs open the purchase
 * fragment at once. Declining the adult prompt, or dismissing it without confirming, falls back to
 * the channels content through the InfoBannerFragment found by tag. showInfo is a separate dialog
 * that renders HTML text with clickable links.
 */
package tv.alnera.limepremium.fragments.startUpp;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import tv.alnera.limepremium.Data.PackData;
import tv.alnera.limepremium.Data.PacksSubs;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.Subscriptions.SubscriptionPacksHelper;
import tv.alnera.limepremium.activity.ChannelsActivity;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.BuySubscriptionScreen2;

class Dialogs {

    private final Context context;
    private final FragmentActivity activity;
    /**
     * Set true by the Yes handler before the dialog closes, so the dismiss listener skips the
     * fallback. It is reset to false each time the adult dialog opens.
     */
    private boolean adultYesNo;
    /**
     * Index of the chosen pack in the list passed to openSubscription. startSubFragment reads it
     * when it creates the purchase screen, including the delayed start from the adult dialog.
     */
    private int position;
    private boolean isPositiveBtnClicked;


    Dialogs (Context context, FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
        this.position = 0;
    }

    boolean openSubscription (int id, ArrayList<PackData> packs) {
        // matchPosition returns -1 when no pack matches id. In that case nothing opens and false
        // is returned.
        position = SubscriptionPacksHelper.matchPosition(id, packs);

        if (position != -1) {

            // The id is looked up as a long key. A pack missing from PacksSubs is treated as
            // non-adult and opens directly, while getAdult() == 1 sends it through the
            // confirmation dialog.
            if (PacksSubs.getInstance().getPacks().get((long) id) != null) {
                if (PacksSubs.getInstance().getPacks().get((long) id).getAdult() == 1) {
                    adultMessage();
                } else {
                    startSubFragment();
                }
            } else {
                startSubFragment();
            }
            // true means either the purchase screen or the adult prompt was shown, even if the
            // user later declines.
            return true;
        }

        return false;

    }

    void showInfo(String info) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sub_durk_message);
        TextView subInfo = dialog.findViewById(R.id.subInfo);
        subInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        subInfo.setText(Html.fromHtml(info));
        subInfo.setLinksClickable(true);
        // Replaces the scrolling movement method set above. LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls and its links also become tappable.
        subInfo.setMovementMethod(LinkMovementMethod.getInstance());
        Button ok = dialog.findViewById(R.id.sub_dismiss);
        ((TextView) dialog.findViewById(R.id.name_sub)).setText("");
        ok.setText("Ок");
        ok.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }


    private void adultMessage() {
        adultYesNo = false;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.adult_dark);
        dialog.setCancelable(true);
        TextView textYes = dialog.findViewById(R.id.setYes);
        TextView textAdult = dialog.findViewById(R.id.textViewAdult);
        textAdult.setText(context.getString(R.string.adult_text));


        textYes.setText(Html.fromHtml("<u>МНЕ ЕСТЬ 18</u>"));
        // cancel() also fires the dismiss listener below, but adultYesNo is already true by then,
        // so the channels fallback does not run.
        textYes.findViewById(R.id.setYes).setOnClickListener(v -> {
                    startSubFragment();
                    adultYesNo = true;
                    dialog.cancel();
                }
        );

        TextView textNo = dialog.findViewById(R.id.setNo);


        textNo.setOnClickListener(v -> {
            dialog.dismiss();
            adultYesNo = true;
            startChannelsFragment();
        });

        // Runs on every close, including Back or an outside tap while the dialog is cancelable.
        // Unless Yes set the flag, it returns to the channels content.
        dialog.setOnDismissListener(dialog1 -> {
            if (!adultYesNo) {

                startChannelsFragment();

            }

        });

        // Both lookups use R.id.setNo, so this replaces the listener set above. Clicking No now
        // only dismisses the dialog, and because adultYesNo is still false, the dismiss listener
        // then opens the channels content.
        dialog.findViewById(R.id.setNo).setOnClickListener(v -> {
            dialog.dismiss();

        });

        dialog.show();
    }


    private void startChannelsFragment() {
        // Does nothing if no fragment with this tag is attached. Otherwise the fragment is cast to
        // InfoBannerFragment, so the tag must belong to that type.
        Fragment fragment1 = activity.getSupportFragmentManager().findFragmentByTag("infoBannerFragment");
        if (fragment1 != null) {
            ((InfoBannerFragment) fragment1).startChannelsContFragment();
        }

    }

    /**
     * Adds the purchase screen on top of R.id.frame instead of replacing it, and puts the
     * transaction on the back stack so Back returns here. context is cast to ChannelsActivity, so
     * the constructor must receive that activity. commitAllowingStateLoss lets the commit proceed
     * even after the activity's state has been saved.
     */
    private void startSubFragment() {
        ((ChannelsActivity) context).getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .add(
                        R.id.frame,
                        BuySubscriptionScreen2.newInstance(position, "информационный баннер"),
                        "buySubscriptionScreen"
                )
                .addToBackStack(null) // Добавляем транзакцию в стек возврата
                .commitAllowingStateLoss();
    }


}
