/*
 * Turns the playlist JSON from the server into category, channel and pack data held in app-wide
 * singletons, then persists it. startParse fixes the order. It handles categories first, then
 * channels, which rely on the pack table in PacksSubs, then the premium pack expansion and
 * favorites. After that come the Channels singleton, the Realm save through PlayListDB, and
 * finally the valid time, subscription list and clock offset. A failing channel is skipped on its
 * own, while a missing top-level array or valid field makes startParse throw. The instance fields
 * are rebuilt on each startParse call and used only within it.
 */
package tv.alnera.limepremium.networkConnections.playList;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.Data.Categories;
import tv.alnera.limepremium.Data.Category;
import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.Data.PacksSubs;
import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.Data.Subscription;
import tv.alnera.limepremium.Data.TemporaryData;
import tv.alnera.limepremium.Preferences.FavoritsPreferences;
import tv.alnera.limepremium.Preferences.SharedPrefManager;
import tv.alnera.limepremium.billing.SubsPack;

class PlayListDataParser {

    /**
     * Channels keyed by id in server order; becomes the Channels singleton map.
     */
    private LinkedHashMap<Long, Channel> linkedHashMap;
    /**
     * Ids of channels flagged fav, written to favorites only for a logged-in user.
     */
    private LinkedHashSet<String> favs;
    /**
     * Ids of channels whose getAvailable() is 1, in server order.
     */
    private List<Long> sortedIds;
    /**
     * Ids of channels in the premium base or comprehensive pack, appended to pack 113 after
     * parsing.
     */
    private ArrayList<Long> packPremiumBaseIdChannels;

    /**
     * Throws JSONException when the text is not an object or lacks categories, channels,
     * paid_packs or valid. Since valid is read after the Realm save, a missing valid still leaves
     * the new channels saved and set.
     */
    void startParse(Context context, String jsonResponse, PlayListDB playListDB) throws JSONException {
        JSONObject jsonRequest = new JSONObject(jsonResponse);

        JSONArray categories = jsonRequest.getJSONArray("categories");
        parseCategories(categories);

        // Fresh collections on each call, so a reused parser carries nothing from an earlier
        // response.
        linkedHashMap = new LinkedHashMap<>();
        sortedIds = new ArrayList<>();
        packPremiumBaseIdChannels = new ArrayList<>();
        favs = new LinkedHashSet<>();

        JSONArray channels = jsonRequest.getJSONArray("channels");
        JSONArray paidPacks = jsonRequest.getJSONArray("paid_packs");
        parseChannels(context, channels, paidPacks);
        // Must follow parseChannels, which fills packPremiumBaseIdChannels.
        initBaseSubscription(packPremiumBaseIdChannels);
        if(SharedPrefManager.getInstance(context).isLoggedIn())
            new FavoritsPreferences(context).write(favs);

        Channels.getInstance().setChannels(linkedHashMap);
        Channels.getInstance().setSortedIds(sortedIds);
        // Runs after both singletons are set, because saveDataToDb writes whatever they hold at
        // that moment.
        playListDB.saveDataToDb(context);

        /* Store the playlist valid time */
        long validTime = jsonRequest.getLong("valid") * 1000;
        // valid is in seconds; for example 5000 becomes 5,000,000 ms, the unit checkLoadFromDB
        // compares against.
        SettingsData.getInstance().setValit_time(validTime);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(PlayListDB.VALID_TIME_KEY, validTime);
        // Storing the current subscription list lets a later checkLoadFromDB reject the cache once
        // that text changes.
        edit.putString(PlayListDB.SKU_LIST_KEY, SubsPack.subsPacks.toString());
        edit.apply();

        setHoursDifference();
        TemporaryData.getInstance().setLastPlaylistSuccessfulfulLoadTime(System.currentTimeMillis());
    }

    /**
     * Reads pack 113 from PacksSubs and replaces its channels with a new array: the old ids
     * followed by the given ones, so [1, 2] plus [7, 9] gives [1, 2, 7, 9]. Pack 118, when
     * present, gets the same array object. A missing pack 113, or one already holding 100 or more
     * ids, leaves everything unchanged.
     */
    public void initBaseSubscription(ArrayList<Long> packPremiumBaseIdChannel) {
        LinkedHashMap<Long, Subscription> packs = tv.alnera.limepremium.Data.PacksSubs.getInstance().getPacks();
        Long PACK_BASE_ID = 113L;
        Subscription subscription = packs.get(PACK_BASE_ID);

        // Append the given channels to the base pack (and to pack 118 if present) when the base pack has fewer than 100 channels
        if (subscription != null && subscription.getChannels().length < 100){
            long[] baseChannelIds = subscription.getChannels();
            long[] resultId = new long[baseChannelIds.length+packPremiumBaseIdChannel.size()];
            System.arraycopy(baseChannelIds,0,resultId,0, baseChannelIds.length);
            // i continues after the copied base ids while j walks the given list.
            for (int i = baseChannelIds.length, j = 0; i<baseChannelIds.length+packPremiumBaseIdChannel.size(); i++, j++)
                resultId[i] = packPremiumBaseIdChannel.get(j).intValue();
            tv.alnera.limepremium.Data.PacksSubs.getInstance().getPacks().get(PACK_BASE_ID).setChannels(resultId);
            if (tv.alnera.limepremium.Data.PacksSubs.getInstance().getPacks().get(118L) != null)
                tv.alnera.limepremium.Data.PacksSubs.getInstance().getPacks().get(118L).setChannels(resultId);
        }
    }

    /**
     * Replaces the paid packs first, then builds one Channel per array element. Each element is
     * parsed in its own try block, so a missing key, an unknown pack id or a malformed aspect
     * ratio drops only that channel and prints the error.
     */
    private void parseChannels(Context context, JSONArray channels, JSONArray paidPacks){
        tv.alnera.limepremium.Data.PacksSubs.getInstance().setPaidPacks(paidPacks);
        LinkedHashMap<Long, Subscription> packs = tv.alnera.limepremium.Data.PacksSubs.getInstance().getPacks();

        /* Find out if the user is subscribed to any premium */
        boolean isContainsPackBase = SubsPack.isContainsPackPremium()||
                paidPacks.toString().contains("113")||
                paidPacks.toString().contains("118");
        // The result is saved through SharedPrefManager and also drives the public override below.
        SharedPrefManager.getInstance(context).setIsContainsPackPremium(isContainsPackBase);

        for (int i=0; i<channels.length(); i++){
            try {
                Channel channel;
                JSONObject jsonChannel = channels.getJSONObject(i);
                long id = jsonChannel.getLong("id");
                String[] split = jsonChannel.getString("aspectRatio").split("/");
                ArrayList<String> nameSubscribe = new ArrayList<>();
                ArrayList<String> nameSubscribeComplex = new ArrayList<>();
                JSONArray jsonArray = jsonChannel.getJSONArray("pack");

                // A channel with no packs is treated as part of pack 113, and also of pack 118
                // when that pack exists; the array is changed in place before the loop reads it.
                if (jsonArray.length() == 0) {
                    jsonArray.put(113);
                    if (tv.alnera.limepremium.Data.PacksSubs.getInstance().getPacks().get(118L) != null)
                        jsonArray.put(118);
                }
                // Every pack's identifier goes into nameSubscribe, but a pack's name goes into
                // nameSubscribeComplex only when getPackComplex lists it. An id missing from the
                // pack table gives null from packs.get, and the resulting exception drops the
                // channel.
                for (int k = 0; k < jsonArray.length(); k++) {
                    nameSubscribe.add(packs.get(jsonArray.getLong(k)).getIdentifier());
                    if (tv.alnera.limepremium.Data.PacksSubs.getInstance().getPackComplex().indexOf(jsonArray.getLong(k)) >= 0)
                        nameSubscribeComplex.add(packs.get(jsonArray.getLong(k)).getName());
                }
                boolean fav = jsonChannel.getBoolean("fav");

                if(fav)
                    favs.add(String.valueOf(id));


                int daya_archive;

                // A missing or non-integer day_archive counts as 0 days.
                try {
                    daya_archive = jsonChannel.getInt("day_archive");
                } catch (Exception e) {
                    daya_archive = 0;
                }

                // Example of the override below: without a premium subscription, a channel whose
                // packs are pack_premium_base and one other gets public 0, while a channel in
                // three packs keeps the server value.
                int aPublic = jsonChannel.getInt("public");


                if (id == 172)
                    Log.i("74365", "opuhfjw");
                /* A channel in exactly two packs, one of them the premium base or the comprehensive pack, gets public = 0 when the user has no premium subscription. */
                if((nameSubscribe.contains("pack.id207.v1") || nameSubscribe.contains("pack_premium_base")) && !isContainsPackBase&& nameSubscribe.size()==2)
                    aPublic = 0;

                String name_ru = jsonChannel.getString("name_ru");
                String address = jsonChannel.getString("address");
                String url = jsonChannel.getString("url");
                String cdn = jsonChannel.getString("cdn");
                String href = jsonChannel.getString("href");
                String url_sound = jsonChannel.getString("url_sound");
                String url_archive = jsonChannel.getString("url_archive");
                boolean with_archive = jsonChannel.getBoolean("with_archive");
                boolean is_foreign = jsonChannel.getBoolean("is_foreign");
                // Text such as 16/9 gives about 1.78; text without a slash leaves split[1] missing
                // and drops the channel.
                float aspectRatio = Float.parseFloat(split[0]) / Float.parseFloat(split[1]);
                String image = jsonChannel.getString("image");
                int region_code = jsonChannel.getInt("region_code");
                boolean promo = jsonChannel.getBoolean("promo");
                JSONArray categories = jsonChannel.getJSONArray("categories");
                ArrayList<Integer> tabsInt = initTabs(categories);
                JSONArray arrayQuality = jsonChannel.getJSONArray("quality");
                ArrayList<Integer> quality = parseQuality(arrayQuality);
                boolean hasEpg = jsonChannel.getBoolean("hasEpg");
                int tz = jsonChannel.getInt("tz");

                // i is the element's position in the server array.
                channel = new Channel(id, name_ru, address, url, cdn, href,
                        url_sound, url_archive, with_archive, is_foreign,
                        aspectRatio, nameSubscribe, nameSubscribeComplex, aPublic,
                        image, fav, null, region_code, promo, tabsInt,
                        i, daya_archive, quality, hasEpg, tz);

                // Channels whose href is a web address get a suffix appended to their displayed
                // name.
                if(jsonChannel.getString("href").startsWith("http://") || jsonChannel.getString("href").startsWith("https://"))
                    channel.setName_ru(jsonChannel.getString("name_ru") + " (сайт)");

                /* Channels of the premium base or comprehensive pack are collected in packPremiumBaseIdChannels. */
                if(nameSubscribe.contains("pack_premium_base") || nameSubscribe.contains("pack.id207.v1")){
                    packPremiumBaseIdChannels.add(id);
                }

                if (channel.getAvailable()==1) {
                    sortedIds.add(id);
                }

                // A repeated id replaces the earlier Channel, while LinkedHashMap keeps the key's
                // first position.
                linkedHashMap.put(id, channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always puts 0 before the server values, so [2, 3] gives [0, 2, 3]; an element that is not an
     * Integer makes the cast throw, which drops the channel.
     */
    private ArrayList<Integer> parseQuality(JSONArray quality) throws JSONException {
        ArrayList<Integer> tempQuality = new ArrayList<Integer>();
        tempQuality.add(0);
        for (int j = 0; j < quality.length(); j++) {
            int index = (int) quality.get(j);
            tempQuality.add(index);
        }
        return tempQuality;
    }

    /**
     * Copies the category ids in order; a non-numeric entry throws and drops the channel.
     */
    private ArrayList<Integer> initTabs(JSONArray categories) throws JSONException {
        ArrayList<Integer> tempTabs = new ArrayList<Integer>();
        for (int j = 0; j < categories.length(); j++) {
            tempTabs.add(categories.getInt(j));
        }
        return tempTabs;
    }

    /**
     * The singleton is replaced only after every category has parsed. Any exception keeps the
     * previous categories, is printed, and lets startParse go on to the channels.
     */
    private void parseCategories(JSONArray categories) {
        try {
            LinkedHashMap<Integer, Category> categories_temp = new LinkedHashMap<>();
            for (int i = 0; i < categories.length(); i++){
                JSONObject jsonObject = categories.getJSONObject(i);
                int id = jsonObject.getInt("id");
                Category category = new Category(id,
                        jsonObject.getString("identifier"),
                        jsonObject.getString("name_ru"),
                        jsonObject.getString("name_en"),
                        jsonObject.getInt("sort"));
                categories_temp.put(id, category);
            }
            Categories.getInstance().setCategories(categories_temp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves hoursDifference unchanged while the device clock is within the window. Outside it,
     * the stored value is the minutes from Moscow time to device time: a device 10 minutes behind
     * gives -10, and one 10 minutes ahead gives 10.
     */
    private void setHoursDifference(){
        DateTime moscow_time = DateClass.toMyDateTime(DateClass.getMoscowTime());
        // Unless the time offset is ignored, update the difference when the device clock is more than 3 minutes off Moscow time.
        java.util.Calendar calendar = Calendar.getInstance();
        DateTime device_time = DateClass.toMyDateTime(calendar);
        DateTime msk_before = moscow_time.minusMinutes(3);
        DateTime msk_after = moscow_time.plusMinutes(3);
        if (!DateClass.getIgnoreHoursDifference().get()) {
            if (device_time.isBefore(msk_before)) {
                DateClass.hoursDifference = (int) new Duration(moscow_time, device_time).getStandardMinutes();
            } else {
                if (device_time.isAfter(msk_after))
                    DateClass.hoursDifference = (int) new Duration(moscow_time, device_time).getStandardMinutes();
            }
        }
    }
}
