/*
 * Row with a text field and an activate button. On each click it reads the field's current text
 * and passes it, together with the clicked view, to the item's PromocodeCallBack.
 */
package tv.alnera.limepremium.fragments.promocode.recyclerView.viewHolder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.promocode.recyclerView.data.PromoCodeItemData;

public class EnterPromoCodeViewHolder extends BasePromoCodeViewHolder{

    private final EditText inputPromoCodeEditText;
    private final Button activatePromoCodeButton;

    public EnterPromoCodeViewHolder(@NonNull View itemView) {
        super(itemView);
        inputPromoCodeEditText = (EditText) itemView.findViewById(R.id.input_promo_code_edit_text);
        activatePromoCodeButton = (Button) itemView.findViewById(R.id.activate_promo_code_button);
    }

    @Override
    public void onBind(PromoCodeItemData promoCodeItemData) {
        // The listener is replaced on every bind, so a recycled holder reports to the latest
        // item's callback. The text is read at click time, not at bind time.
        activatePromoCodeButton.setOnClickListener((view) -> {
            promoCodeItemData.getPromocodeCallBack().onActivateClick(view, inputPromoCodeEditText.getText().toString());
        });
    }
}
