/*
 * Renders one subscription card: name, channel-count text, description, styled price, promo line,
 * background image and paid state. It then sizes and spaces the card according to the
 * SubsStyleLayoutEnum carried in SubscriptionElementsData. bind fills every view and registers the
 * holder as a pre-draw listener on the description; onPreDraw trims the text until it fits, and
 * removeObserver detaches it, which the adapter does one second after binding. bind resets
 * lineIndex and packData and onPreDraw reads them, so each rebind starts trimming from the full
 * description.
 */
package tv.alnera.limepremium.fragments.subscriptionItems.list.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.Data.PackData;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.Utils.SizesUtil;
import tv.alnera.limepremium.Utils.WordDescription;
import tv.alnera.limepremium.fragments.subscriptionItems.list.SubsStyleLayoutEnum;
import tv.alnera.limepremium.fragments.subscriptionItems.list.SubscriptionElementsData;

public class SubscriptionsEmptyPlayerViewHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnPreDrawListener {
    public TextView textViewAmountChannelsCardView;
    public TextView textViewTitleCardView;
    public TextView textViewAmountSub;
    public TextView textViewPromoPeriod;
    public TextView alreadyBuyText;
    public ImageView successIcon;
    public ImageView imageViewBackgroundImage;
    public TextView textViewDescription;
    public ConstraintLayout constraintLayoutContainer;
    /**
     * Current cut length of the description; -1 means trimming has not started for the bound pack.
     */
    private int lineIndex = -1;

    private PackData packData;


    private String text;

    public SubscriptionsEmptyPlayerViewHolder(@NonNull View itemView) {
        super(itemView);
        textViewAmountChannelsCardView = itemView.findViewById(R.id.text_view_amount_channels_card_view);
        textViewTitleCardView = itemView.findViewById(R.id.text_view_title_card_view);
        textViewAmountSub = itemView.findViewById(R.id.amountSub);
        textViewPromoPeriod = itemView.findViewById(R.id.promoPeriod);
        alreadyBuyText = itemView.findViewById(R.id.alreadyBuyText);
        successIcon = itemView.findViewById(R.id.successIcon);
        imageViewBackgroundImage = itemView.findViewById(R.id.image_view_background_image);
        textViewDescription = itemView.findViewById(R.id.description_text_view);
        constraintLayoutContainer = itemView.findViewById(R.id.constraint_layout_container);
    }

    public void bind(PackData packData, int position, LogoMng logoMng, SubscriptionElementsData subscriptionElementsData) {
        this.packData = packData;
        // Reset so a recycled holder trims the new pack's description from its full length, not
        // from where the previous pack stopped.
        lineIndex = -1;
        String titlePack = packData.getName();
        textViewTitleCardView.setText(titlePack);
        textViewAmountChannelsCardView.setText(WordDescription.generateDescriptionChannels(packData));
        textViewDescription.setText(packData.getDescription());
        setTextAmountSub(packData, subscriptionElementsData);
        setMarginContainer(subscriptionElementsData.getContext(), subscriptionElementsData);

        logoMng.loadForSubs(imageViewBackgroundImage, packData.getImageUrl());

        // The lambda captures position as of this bind and reports it to the listener only when
        // one was set.
        constraintLayoutContainer.setOnClickListener(view -> {
            if (subscriptionElementsData.getOnItemClickListener() != null)
                subscriptionElementsData.getOnItemClickListener().onClick(position);
        });


        changeSizes(subscriptionElementsData);

        // Runs before the paid check, so for paid packs the GONE below overrides it. For unpaid
        // packs the promo line keeps the visibility set here.
        setPromoPeriod(subscriptionElementsData, position);

        if (packData.getPaid()) {
            textViewPromoPeriod.setVisibility(View.GONE);
            textViewAmountSub.setVisibility(View.GONE);
            alreadyBuyText.setVisibility(View.VISIBLE);
            successIcon.setVisibility(View.VISIBLE);
        } else {
            textViewAmountSub.setVisibility(View.VISIBLE);
            alreadyBuyText.setVisibility(View.GONE);
            successIcon.setVisibility(View.GONE);
        }
        // From here on, each draw pass of the description calls onPreDraw until removeObserver
        // takes the listener off.
        textViewDescription.getViewTreeObserver().addOnPreDrawListener(this);
    }

    public void removeObserver() {
        textViewDescription.getViewTreeObserver().removeOnPreDrawListener(this);
    }

    /**
     * The three checks are independent; only the matching style applies, and a null style changes
     * no size.
     */
    private void changeSizes(SubscriptionElementsData subscriptionElementsData) {
        if (subscriptionElementsData.getSubsStyleLayoutEnum() == SubsStyleLayoutEnum.SUBSCRIPTIONS) {
            setSizesSubscription(subscriptionElementsData);
        }
        if (subscriptionElementsData.getSubsStyleLayoutEnum() == SubsStyleLayoutEnum.EMPTY_PLAYER) {
            setSizeEmptyPlayer(subscriptionElementsData);
        }
        if (subscriptionElementsData.getSubsStyleLayoutEnum() == SubsStyleLayoutEnum.ABOUT_SUB) {
            setSizeAboutSub(subscriptionElementsData);
        }
    }

    /**
     * Uses 62% of the display width when the container is taller than wide, else 62% of the
     * display height. Example: display width 1080 px with container 900 by 600 gives (int)(1080 *
     * 0.62) = 669. Equal or unset (0, 0) container sizes take the display-height branch.
     */
    private void setSizeAboutSub(SubscriptionElementsData subscriptionElementsData) {
        int displayWidth = SizesUtil.getDisplayWidth(subscriptionElementsData.getContext());
        ViewGroup.LayoutParams layoutParams = constraintLayoutContainer.getLayoutParams();
        if (subscriptionElementsData.getHeightContainer() > subscriptionElementsData.getWidthContainer()){
            layoutParams.height = (int) (displayWidth * 0.62);
        } else {
            layoutParams.height = (int) (SizesUtil.getDisplayHeight(subscriptionElementsData.getContext()) * 0.62);
        }

        constraintLayoutContainer.setLayoutParams(layoutParams);
    }


    /**
     * Card height is 62% of one grid column's width: a 1080 px display with spanCount 2 gives 540,
     * then (int)(540 * 0.62) = 334. spanCount must be set through setSpanCount first, since it is
     * the divisor and defaults to 0.
     */
    private void setSizesSubscription(SubscriptionElementsData subscriptionElementsData) {
        int commonWidth = SizesUtil.getDisplayWidth(subscriptionElementsData.getContext()) / subscriptionElementsData.getSpanCount();
        ViewGroup.LayoutParams layoutParams = constraintLayoutContainer.getLayoutParams();
        layoutParams.height = (int) (commonWidth * 0.62);
        constraintLayoutContainer.setLayoutParams(layoutParams);
    }

    /**
     * Caps card width only on tablets or when more than one pack is shown: 400 dp on tablets,
     * display width minus 60 dp on phones. A lone pack on a phone keeps the layout's own width.
     */
    private void setSizeEmptyPlayer(SubscriptionElementsData subscriptionElementsData) {
        if (subscriptionElementsData.isTablet() || subscriptionElementsData.getPackDataArrayList().size() > 1) {

            int maxWidth = subscriptionElementsData.isTablet() ? SizesUtil.calculateDpToPx(subscriptionElementsData.getContext(), 400)
                    : SizesUtil.getDisplayWidth(subscriptionElementsData.getContext()) - SizesUtil.calculateDpToPx(subscriptionElementsData.getContext(), 60);
            constraintLayoutContainer.setMaxWidth(maxWidth);
        }
    }

    /**
     * Looks up the pack by position in the shared list. Ids 113 and 118 get a promo of 14, and
     * every other id gets 0, which hides the line.
     */
    private void setPromoPeriod(SubscriptionElementsData subscriptionElementsData, int position) {
        long id = subscriptionElementsData.getPackDataArrayList().get(position).getId();
        int promo = (id == 113 || id == 118) ? 14 : 0;

        if (promo != 0) {
            textViewPromoPeriod.setVisibility(View.VISIBLE);
            textViewPromoPeriod.setText(generatePromoText(promo));
        } else {
            textViewPromoPeriod.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the phrasing by count: exactly 1, then 2 to 4, then everything else; the 14 passed
     * here falls in the last branch.
     */
    private String generatePromoText(int promo) {
        String result;
        if (promo == 1) {
            result = "Первый " + promo + " день бесплатно!";
        } else if (promo > 1 && promo < 5) {
            result = "Первые " + promo + " дня бесплатно!";
        } else {
            result = "Первые " + promo + " дней бесплатно!";
        }
        return result;
    }

    /**
     * Builds price, a space and the description_amount string, with the price bold at 23 dp and
     * the suffix at 16 dp. AbsoluteSizeSpan is given pixels here, hence the dp-to-px conversion.
     */
    private void setTextAmountSub(PackData packData, SubscriptionElementsData subscriptionElementsData) {
        SpannableString amount = new SpannableString(packData.getPrice());
        AbsoluteSizeSpan sizeAmountSub = new AbsoluteSizeSpan(SizesUtil.calculateDpToPx(subscriptionElementsData.getContext(), 23));
        amount.setSpan(sizeAmountSub, 0, packData.getPrice().length(), 0);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        amount.setSpan(boldSpan, 0, packData.getPrice().length(), 0);
        SpannableString month = new SpannableString(subscriptionElementsData.getContext().getResources().getString(R.string.description_amount));
        AbsoluteSizeSpan sizeMonth = new AbsoluteSizeSpan(SizesUtil.calculateDpToPx(subscriptionElementsData.getContext(), 16));
        month.setSpan(sizeMonth, 0, subscriptionElementsData.getContext().getResources().getString(R.string.description_amount).length(), 0);
        textViewAmountSub.setText(TextUtils.concat(amount, " ", month));
    }


    // Shortens the description by one character per pass until it fits in two lines
    @Override
    public boolean onPreDraw() {
        // Trace: a 120-character description that wraps to three lines is first set to all 120
        // characters plus "...", then cut to 119, 118 and so on, one step per pass while more than
        // two lines remain. Returning true lets every frame draw.
        if (textViewDescription.getLineCount() > 2) {
            if (lineIndex == -1) {
                lineIndex = packData.getDescription().length();
            } else {
                lineIndex -= 1;
            }
            SpannableStringBuilder description = new SpannableStringBuilder(packData.getDescription().subSequence(0, lineIndex));
            description.append("...");
            textViewDescription.setText(description);
        }
        return true;
    }

    /**
     * Margins depend on style. SUBSCRIPTIONS with more than one column gets 10 dp sides and a 20
     * dp bottom, EMPTY_PLAYER gets 10 dp sides and top, and other cases keep their existing
     * margins. Each cast expects the card's layout params to be of the type created by that
     * style's RecyclerView or GridLayoutManager.
     */
    private void setMarginContainer(Context context, SubscriptionElementsData subscriptionElementsData) {
        if (subscriptionElementsData.getSubsStyleLayoutEnum() == SubsStyleLayoutEnum.SUBSCRIPTIONS && subscriptionElementsData.getSpanCount() > 1) {

            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) constraintLayoutContainer.getLayoutParams();
            layoutParams.setMargins(
                    SizesUtil.calculateDpToPx(context, 10),
                    0,
                    SizesUtil.calculateDpToPx(context, 10),
                    SizesUtil.calculateDpToPx(context, 20));
            constraintLayoutContainer.setLayoutParams(layoutParams);
        }

        if (subscriptionElementsData.getSubsStyleLayoutEnum() == SubsStyleLayoutEnum.EMPTY_PLAYER) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) constraintLayoutContainer.getLayoutParams();
            layoutParams.setMargins(
                    SizesUtil.calculateDpToPx(context, 10),
                    SizesUtil.calculateDpToPx(context, 10),
                    SizesUtil.calculateDpToPx(context, 10),
                    0);
            constraintLayoutContainer.setLayoutParams(layoutParams);
        }
    }
}
