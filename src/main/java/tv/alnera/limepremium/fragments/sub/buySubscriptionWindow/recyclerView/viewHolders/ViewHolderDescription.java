/*
 * Builds the offer text for the description row. It appends the pack's quoted name, its price in
 * rubles, its duration and a string resource. It then appends two tappable HTML links, for the
 * privacy policy and the terms of use, joined by " и ".
 */
package tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.viewHolders;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import tv.alnera.limepremium.Data.PackData;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.ItemValue;

public class ViewHolderDescription extends ViewHolderBase {

    private final PackData packData;
    public TextView textViewOffer;
    private final Context context;

    public ViewHolderDescription(@NonNull View itemView, Context context, PackData packData) {
        super(itemView);
        textViewOffer = itemView.findViewById(R.id.text_view_offer);
        this.context = context;
        this.packData = packData;
    }

    @Override
    public void onBind(ItemValue itemValue) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        // These details come from the constructor's packData, not from the bound ItemValue.
        spanTxt.append("Название подписки: ").append("\"").append(packData.getName()).append("\"").append("\n");
        spanTxt.append("Стоимость подписки: ").append(String.valueOf(packData.getPrice())).append(" руб.").append("\n");
        spanTxt.append("Длительность подписки: ").append(packData.getDuration()).append("\n");
        spanTxt.append(context.getResources().getString(R.string.subscribe_offer_text)).append("\n");

        // Html.fromHtml turns the anchor into a link span inside underline markup, and that
        // styling is kept when the result is appended to the builder.
        spanTxt.append(Html.fromHtml("<u><a href=\"https://media.tvservice.example/uploads/asset_file/1/privacy-policy.html\">Политика конфиденциальности</a></u>"));
        spanTxt.append(" и ");
        spanTxt.append(Html.fromHtml("<u><a href=\"https://media.tvservice.example/uploads/asset_file/4/terms-of-use.html\">Условия использования</a></u>"));
        // LinkMovementMethod is what makes the link spans respond to taps. Without it, the links
        // would still be drawn but would do nothing.
        textViewOffer.setLinksClickable(true);
        textViewOffer.setMovementMethod(LinkMovementMethod.getInstance());
        textViewOffer.setText(spanTxt);
    }

}
