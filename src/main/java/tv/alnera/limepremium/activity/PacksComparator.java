/*
 * Orders PackData by the natural ordering of getPaid(); a null getPaid() on the first pack throws.
 */
package tv.alnera.limepremium.activity;

import java.util.Comparator;

import tv.alnera.limepremium.Data.PackData;

public class PacksComparator implements Comparator<PackData> {
    @Override
    public int compare(PackData o1, PackData o2) {
        return o1.getPaid().compareTo(o2.getPaid());
    }
}
