/*
 * Binds the promo row. It shows a free-trial sentence when the pack has promo days and hides it
 * otherwise, then writes the monthly price. On tablets it also fixes the container's width and
 * side margins in pixels, computed from scale.
 */
package tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.viewHolders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.ItemValue;

public class ViewHolderAboutSubscription extends ViewHolderBase{

    public TextView textViewPromoPeriodText;

    public LinearLayout linearLayoutPromoPeriod;

    public LinearLayout linearLayoutContainer;

    public TextView textViewDescriptionCost;

    public TextView textViewCost;

    public float scale;

    public boolean isTablet;

    public ViewHolderAboutSubscription(@NonNull View itemView, boolean isTablet, float scale) {
        super(itemView);
        textViewPromoPeriodText = itemView.findViewById(R.id.text_view_promo_period_text);
        linearLayoutPromoPeriod = itemView.findViewById(R.id.linear_layout_promo_period);
        linearLayoutContainer = itemView.findViewById(R.id.linear_layout_container);
        textViewDescriptionCost = itemView.findViewById(R.id.text_view_description_cost);
        textViewCost = itemView.findViewById(R.id.text_view_cost);

        this.isTablet = isTablet;
        this.scale = scale;
    }

    @Override
    public void onBind(ItemValue itemValue) {
        initPromoPeriod(itemValue);
    }

    private void initPromoPeriod(ItemValue itemValue){
        // Zero promo days means there is no trial, so the trial text view is hidden instead of
        // filled.
        if (itemValue.getPackData().getPromoDays() != 0){
            textViewPromoPeriodText.setText(generatePromoText(itemValue.getPackData().getPromoDays()));
        }else {
            textViewPromoPeriodText.setVisibility(View.GONE);
        }

        // The price is joined with a fixed monthly suffix, so a price of 299 becomes "299 рублей в
        // месяц".
        String costAndSubDescription = itemValue.getPackData().getPrice() + " рублей в месяц";
        textViewCost.setText(costAndSubDescription);
        if (isTablet) {
            LinearLayout.LayoutParams linearParams =
                    new LinearLayout.LayoutParams((int) (400 * scale + 0.5f), ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins((int) (24 * scale + 0.5f), 0, (int) (24 * scale + 0.5f), 0);
            linearLayoutContainer.setLayoutParams(linearParams);
        }
    }

    /**
     * Picks the Russian noun form by count. A count of 1 takes the first branch, 2 to 4 take the
     * second, and every other value takes the third. For example, 3 gives "Первые 3 дня", and 7
     * gives "Первые 7 дней".
     */
    private String generatePromoText(int days){
        if (days == 1) {
            return "Первый " + days + " день бесплатно!";
        } else if (days > 1 && days < 5) {
            return "Первые " + days + " дня бесплатно!";
        } else {
            return "Первые " + days + " дней бесплатно!";
        }
    }

}
