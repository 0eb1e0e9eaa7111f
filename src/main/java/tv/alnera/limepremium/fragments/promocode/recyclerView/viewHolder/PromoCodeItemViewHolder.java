/*
 * Row for one active promo code. It shows the code's name, plus a line made of a localized label
 * followed by the expiry time, formatted in the device's default locale and time zone.
 */
package tv.alnera.limepremium.fragments.promocode.recyclerView.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.promocode.recyclerView.data.PromoCodeItemData;

public class PromoCodeItemViewHolder extends BasePromoCodeViewHolder {

    private final TextView promoCodeTitle;
    private final TextView promoCodeDescription;
    private final Context context;

    public PromoCodeItemViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        promoCodeTitle = itemView.findViewById(R.id.promo_code_item_title_text_view);
        promoCodeDescription = itemView.findViewById(R.id.promo_code_item_description_text_view);
    }

    @Override
    public void onBind(PromoCodeItemData promoCodeItemData) {
        // Items without PromoCodeData skip binding entirely and leave both text views untouched.
        if (promoCodeItemData.getPromoCodeData() != null) {
            promoCodeTitle.setText(promoCodeItemData.getPromoCodeData().getName());
            promoCodeDescription.setText(generateData(promoCodeItemData.getPromoCodeData().getActiveUntil()));
        }
    }

    private String generateData(long until) {
        // until is in seconds, and Date expects milliseconds. Because until is a long, the product
        // is computed as a long: 1700000000 becomes 1700000000000 with no int overflow.
        Date date = new Date(until * 1000);
        // The pattern gives a two-digit day, the full month name, a four-digit year, and 24-hour
        // time. Month names come from the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedDate = sdf.format(date);

        // The label and the formatted time are joined with a single space.
        return context.getResources().getString(R.string.promo_code_time_active) + " " + formattedDate;
    }
}
