/*
 * Builds the ordered channel-id lists behind the channel tabs from the Channels singleton. These
 * are category-1 channels with the chosen region's channel moved to index 20, category-3 channels
 * with the preferred region first, one list per other category built on demand, and the latest
 * search result. ChannelsActivity.getIds reads them through the package-private getters, so
 * initValues and initSubsId must have run on loaded channels first, or it gets null.
 */
package tv.alnera.limepremium.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.Data.Regions;
import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.R;

public class DefaultTabValues {

    private List<Long> default_ids;
    private List<Long> region_ids;
    private List<Long> sorted_ids;

    /**
     * Categories requested through ChannelsActivity.getIds, each added once; the getter hands out
     * this live list.
     */
    private final ArrayList<Integer> keys = new ArrayList<>();
    /**
     * Per-category id lists filled by initSubsId; a category never passed to it has no entry.
     */
    private final HashMap<Integer, List<Long>> subs_ids = new HashMap<>();

    public void initValues(Context context) {
        Channel ch;
        LinkedHashMap<Long, Channel> mChannelsL;

        mChannelsL = Channels.getInstance().getChannels();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The regional preference is later parsed with Integer.parseInt, so it must hold a decimal
        // integer or initValues throws NumberFormatException.
        String rgnl = sharedPref.getString(context.getString(R.string.pref_key_regional), context.getString(R.string.default_value_regional));

        String regionChannel = null;

        LinkedHashMap<Long, Regions> regionals = SettingsData.getInstance().getRegionals();

                // Takes the channel string of the first region whose id equals the preference and
                // that has a channel; if there is none, no reordering happens.
                if (regionals != null) {
                    Iterator it3 = regionals.values().iterator();
                    while (it3.hasNext()) {
                        Regions regions = (Regions) it3.next();
                        if (Integer.parseInt(rgnl) == regions.getId() && regions.Channel() != null) {
                            regionChannel = regions.Channel();
                            break;
                        }
                    }
                }

        default_ids = new ArrayList();
        Iterator iterator = mChannelsL.values().iterator();

        while (iterator.hasNext()) {
            ch = (Channel) iterator.next();
            if (ch.getCategories().indexOf(1) >= 0) {
                default_ids.add(ch.getId());
            }
        }

        // переставляем регионал +- 20
        int first_id = 20;
        // With regid 25, the loop copies indices 24..20 one step right and puts the regional id at
        // 20. With regid 5 and more than 20 entries, indices 6..20 move one step left and it lands
        // at 20. Index 0, not found (-1), exactly 20, or a list of 20 or fewer entries with regid
        // below 20 leave the order unchanged.
        if(regionChannel != null) {
            // Long.valueOf parses the string to a boxed Long so that indexOf compares by value; a
            // non-numeric channel string throws NumberFormatException.
            int regid = default_ids.indexOf(Long.valueOf(regionChannel));
            if (regid > 0 && default_ids.size() > regid) {
                long regional_pos = default_ids.get(regid);
                if (first_id < regid) {
                    for (int i = regid; i > first_id; i--) {
                        default_ids.set(i, default_ids.get(i-1));
                        if (i - 1 == first_id) {
                            default_ids.set(i-1, regional_pos);
                        }
                    }
                } if (first_id > regid && default_ids.size() > first_id) {
                    for (int i = regid; i < first_id; i++) {
                        default_ids.set(i, default_ids.get(i+1));
                        if (i + 1 == first_id) {
                            default_ids.set(i+1, regional_pos);
                        }
                    }
                }
            }
        }

        int regKey = Integer.parseInt(rgnl);
        // Two passes keep map order within each group: channels of the preferred region first,
        // then every other category-3 channel.
        region_ids = new ArrayList();

        // сначала добавляем выбранный регион (предпочтительный)
        iterator = mChannelsL.values().iterator();
        while (iterator.hasNext()) {
            ch = (Channel) iterator.next();
            if (ch.getCategories().indexOf(3) >= 0) {
                if (ch.getRegional() == regKey) region_ids.add(ch.getId());
            }
        }

        // добавляем все остальные

        iterator = mChannelsL.values().iterator();
        while (iterator.hasNext()) {
            ch = (Channel) iterator.next();
            if (ch.getCategories().indexOf(3) >= 0) {
                if (ch.getRegional() != regKey) region_ids.add(ch.getId());
            }
        }

    }

    /**
     * Rebuilds this category's list on each call, replacing any earlier one.
     */
    public void initSubsId(int key) {
        Channel ch;
        LinkedHashMap<Long, Channel> mChannelsL = Channels.getInstance().getChannels();

        Iterator iterator;
        ArrayList<Long> id_list = new ArrayList<Long>();

        iterator = mChannelsL.values().iterator();
        while (iterator.hasNext()) {
            ch = (Channel) iterator.next();
            if (ch.getCategories().indexOf(key) >= 0) {
                id_list.add(ch.getId());
            }
        }

        subs_ids.put(key, id_list);

    }

    /**
     * A non-null query replaces sorted_ids, which getIds(666) returns; a null query returns a
     * fresh empty list and leaves sorted_ids as it was.
     */
    public List<Long> filter(String query) {
        Channel ch;
        if (query != null) {
            sorted_ids = new ArrayList<>();
            String search = query;
            search = deleteAllSpaces(search);
            search = deleteAllCharacters(search);
            LinkedHashMap<Long, Channel> mChannelsL = Channels.getInstance().getChannels();
            Iterator iterator = mChannelsL.values().iterator();
            while (iterator.hasNext()) {
                ch = (Channel) iterator.next();
                String chanName = ch.getName_ru();
                chanName = reformatTextToSearch(chanName);
                // Query and names are both stripped of whitespace and of characters outside \w,
                // then matched case-insensitively as a literal substring. "TV 3!" becomes "TV3";
                // an empty result matches every channel. (?u) folds case beyond ASCII, as Android
                // always does.
                if (chanName.matches("(?isu).*" + Pattern.quote(search) + ".*")) {
                    sorted_ids.add(ch.getId());
                }
            }
            return sorted_ids;
        } else {
            return new ArrayList<>();
        }
    }

    List<Long> getDefault_ids () {
        return default_ids;
    }

    List<Long> getRegion_ids () {
        return region_ids;
    }

    HashMap<Integer, List<Long>> getSubs_ids() {
        return subs_ids;
    }

    ArrayList<Integer> getKeys () {

        return keys;
    }

    List<Long> getSorted_ids () {
        return sorted_ids;
    }

    private String reformatTextToSearch(String chanName) {

        String cName = deleteAllSpaces(chanName);
        cName = deleteAllCharacters(cName);

        return cName;
    }

    private String deleteAllSpaces (String sName) {

        return sName.replaceAll("\\s", "");
    }

    private String deleteAllCharacters (String sName) {
        // \w spelled as Unicode classes: Android's \w covers every script, the JDK's only ASCII.
        return sName.replaceAll("[^\\p{L}\\p{M}\\p{Nd}\\p{Pc}\\s]", "");
    }
}
