/*
 * Holds one list row: an ItemEnum that the adapter turns into a view type, plus the channel id and
 * PackData that holders read when the row is bound.
 */
package tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView;

import tv.alnera.limepremium.Data.PackData;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.ItemEnum;

public class ItemValue {

    private final ItemEnum itemEnum;

    private final long channelId;

    private final PackData packData;

    private int days;

    /**
     * This constructor leaves days at 0. Of the holders shown, only channel rows read channelId,
     * so other rows may pass any value.
     */
    public ItemValue(long channelId, PackData packData, ItemEnum itemEnum) {
        this.packData = packData;
        this.itemEnum = itemEnum;
        this.channelId = channelId;
    }

    public ItemValue(long channelId, PackData packData, ItemEnum itemEnum, int days) {
        this.packData = packData;
        this.itemEnum = itemEnum;
        this.channelId = channelId;
        this.days = days;
    }

    public ItemEnum getItemEnum() {
        return itemEnum;
    }

    public PackData getPackData() {
        return packData;
    }

    public long getChannelId() {
        return channelId;
    }
}
