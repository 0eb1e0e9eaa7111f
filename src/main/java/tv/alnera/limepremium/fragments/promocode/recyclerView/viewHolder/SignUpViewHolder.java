/*
 * Row with a single auth button. A click calls onAuthClick on the bound item's PromocodeCallBack.
 */
package tv.alnera.limepremium.fragments.promocode.recyclerView.viewHolder;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.promocode.recyclerView.data.PromoCodeItemData;

public class SignUpViewHolder extends BasePromoCodeViewHolder{

    private final Button authButton;

    public SignUpViewHolder(@NonNull View itemView) {
        super(itemView);
        authButton = (Button) itemView.findViewById(R.id.auth_button);
    }

    @Override
    public void onBind(PromoCodeItemData promoCodeItemData) {
        // Set on each bind, so a reused holder calls the current item's callback.
        authButton.setOnClickListener((view) -> {
            promoCodeItemData.getPromocodeCallBack().onAuthClick();
        });
    }
}
