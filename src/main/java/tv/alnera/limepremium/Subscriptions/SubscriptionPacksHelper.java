/*
 * Finds pack positions by id or sku and filters purchased pack lists by pack type 30. Position
 * lookups scan either the given list or the PacksSubs singleton's packs.
 */
package tv.alnera.limepremium.Subscriptions;

import java.util.ArrayList;

import tv.alnera.limepremium.Data.PackData;
import tv.alnera.limepremium.Data.PacksSubs;
import tv.alnera.limepremium.Data.Subscription;

public class SubscriptionPacksHelper {

    /**
     * Returns the index of the first pack whose id equals packDataId, or -1 when nothing matches
     * or the list is empty.
     */
    public static int matchPosition(int packDataId, ArrayList<PackData> purchasedPackList) {
        int pos = 0;
        for (PackData packData : purchasedPackList) {
            if (packData.getId() == packDataId) {
                return pos;
            }
            pos++;
        }
        return -1;
    }
    /**
     * Positions follow the iteration order of the singleton's packs map values; returns -1 when no
     * identifier equals sku.
     */
    public static int matchPosition(String sku) {
        int pos = 0;
       for(Subscription subscription : PacksSubs.getInstance().getPacks().values()) {
            if (subscription.getIdentifier().equals(sku)) return pos;
            pos++;
       }
        return -1;
    }

    /**
     * True only if some type-30 pack is also paid; unpaid packs of that type don't count.
     */
    public static boolean isMoviePackAvailable(ArrayList<PackData> purchasedPackList) {
        for (PackData packData : purchasedPackList) {
            if (packData.getPack_type() == 30 && packData.getPaid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the check above, this skips the getPaid test and keeps list order and duplicate skus.
     */
    public static ArrayList<String> getPacksIdentifiers(ArrayList<PackData> purchasedPackList) {
        ArrayList<String> list = new ArrayList<>();
        for (PackData packData : purchasedPackList) {
            if (packData.getPack_type() == 30) {
                list.add(packData.getSku());
            }
        }
        return list;
    }
}
