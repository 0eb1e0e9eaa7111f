/*
 * Builds two modal dialogs through CustomDialog, each inflated fresh and shown on every call. The
 * age-confirmation dialog forwards its confirm tap to the IClickBuy given at construction. The
 * info dialog shows a pack's name and an HTML description.
 */
package tv.alnera.limepremium.fragments.sub;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import tv.alnera.limepremium.Data.PackData;
import tv.alnera.limepremium.Dialogs.CustomDialog;
import tv.alnera.limepremium.R;

public class DialogBuySub {

    private final Context context;
    private final IClickBuy iClickBuy;

    public DialogBuySub(Context context, IClickBuy iClickBuy) {
        this.context = context;
        this.iClickBuy = iClickBuy;
    }

    /**
     * Confirm calls the callback before dismissing, so the purchase flow is started while this
     * dialog is still open. Decline only dismisses.
     */
    public void adultMessage(int position) {
        CustomDialog customDialog = new CustomDialog(context);
        @SuppressLint("InflateParams") final Dialog dialog = customDialog.dialog(R.layout.adult_dark);
        TextView textView = dialog.findViewById(R.id.setYes);
        ((TextView) dialog.findViewById(R.id.textViewAdult)).setText(context.getString(R.string.adult_text));

        String htmlString = "<u>МНЕ ЕСТЬ 18</u>";
        textView.setText(Html.fromHtml(htmlString));

        // View.findViewById returns the view itself when the id matches, so this resolves back to
        // textView, the setYes view.
        textView.findViewById(R.id.setYes).setOnClickListener(v -> {
            iClickBuy.clickBuyListener();
            dialog.dismiss();
        });

        dialog.findViewById(R.id.setNo).setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * The pack name comes from parent.getItemAtPosition cast to PackData, so the adapter behind
     * parent must hold PackData items at that position.
     */
    void packsMessage(AdapterView<?> parent, int position) {
        CustomDialog d = new CustomDialog(context);
        Dialog dialog = d.dialog(R.layout.sub_durk_message);
        TextView packsInfoTextView = dialog.findViewById(R.id.subInfo);
        packsInfoTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button button = dialog.findViewById(R.id.sub_dismiss);

        packsInfoTextView.setGravity(Gravity.CENTER);

        String packsInfoStringSource = context.getResources().getString(R.string.string_subs);
        button.setText("Закрыть");
        button.setOnClickListener(v -> dialog.dismiss());
        TextView packNameTextView  = dialog.findViewById(R.id.name_sub);
        String packName = "Пакет \"" + ((PackData) parent.getItemAtPosition(position)).getName() + "\"";
        packNameTextView.setText(packName);
        // Html.fromHtml renders the markup in the string resource. The movement method set above
        // makes long text scroll inside the dialog.
        packsInfoTextView.setText(Html.fromHtml(packsInfoStringSource));

        dialog.show();
    }

}
