/*
 * Carries the settings shared by one subscription list and all of its card holders: pack list,
 * context, click listener, layout style, tablet flag, container size and grid span count. The
 * Builder writes straight into a single instance, and build() hands back that same object, so
 * Builder setters called after build() still change the built data. spanCount has no Builder
 * setter and is set afterwards through setSpanCount. Width, height and the list can also be
 * replaced later, and holders read the values at bind time.
 */
package tv.alnera.limepremium.fragments.subscriptionItems.list;

import android.content.Context;

import java.util.ArrayList;

import tv.alnera.limepremium.Data.PackData;
import tv.alnera.limepremium.fragments.subscriptionItems.OnItemClickListener;

public class SubscriptionElementsData {
    private boolean isTablet;
    /**
     * Held by reference, not copied: the caller's list is the one the adapter counts and indexes.
     */
    private ArrayList<PackData> packDataArrayList;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private SubsStyleLayoutEnum subsStyleLayoutEnum;
    /**
     * Height and width of the hosting container, compared only by ABOUT_SUB sizing to choose
     * between display width and display height.
     */
    private int heightContainer;
    private int widthContainer;
    /**
     * Grid column count for SUBSCRIPTIONS. Card sizing divides by it, and grid margins apply only
     * when it is above 1.
     */
    private int spanCount;

    public boolean isTablet() {
        return isTablet;
    }

    public ArrayList<PackData> getPackDataArrayList() {
        return packDataArrayList;
    }

    public Context getContext() {
        return context;
    }

    public SubsStyleLayoutEnum getSubsStyleLayoutEnum() {
        return subsStyleLayoutEnum;
    }

    public int getHeightContainer() {
        return heightContainer;
    }

    public void setHeightContainer(int heightContainer) {
        this.heightContainer = heightContainer;
    }

    public int getWidthContainer() {
        return widthContainer;
    }

    public void setWidthContainer(int widthContainer) {
        this.widthContainer = widthContainer;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setPackDataArrayList(ArrayList<PackData> packDataArrayList) {
        this.packDataArrayList = packDataArrayList;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public static class Builder {
        private final SubscriptionElementsData subscriptionElementsData;

        public Builder() {
            subscriptionElementsData = new SubscriptionElementsData();
        }

        public Builder setIsTablet(boolean is) {
            subscriptionElementsData.isTablet = is;
            return this;
        }

        public Builder setPackDataArrayList(ArrayList<PackData> arrayList) {
            subscriptionElementsData.packDataArrayList = arrayList;
            return this;
        }

        public Builder setContext(Context context) {
            subscriptionElementsData.context = context;
            return this;
        }

        public Builder setSubStyleLayoutEnum(SubsStyleLayoutEnum enumerate) {
            subscriptionElementsData.subsStyleLayoutEnum = enumerate;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            subscriptionElementsData.onItemClickListener = onItemClickListener;
            return this;
        }

        public Builder setWidthContainer(int width) {
            subscriptionElementsData.widthContainer = width;
            return this;
        }

        public Builder setHeightContainer(int height) {
            subscriptionElementsData.heightContainer = height;
            return this;
        }

        public SubscriptionElementsData build() {
            return subscriptionElementsData;
        }
    }
}
