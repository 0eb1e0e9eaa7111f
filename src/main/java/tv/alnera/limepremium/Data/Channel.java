/*
 * A Realm-stored TV channel record that also carries its programme guide once loaded. List fields
 * are persisted as semicolon-joined strings, and after a load from Realm initChannelFromDb
 * rebuilds the non-persisted lists from them. setEpg pulls every EPG entry for the channel through
 * EpgQuery and files them into per-day buckets keyed by a date label, or the today label for the
 * current day. getEpgDaysForTabs builds the matching tab labels. getCurrentPosition looks up an
 * entry inside today's bucket, so it needs setEpg to have run first.
 */
package tv.alnera.limepremium.Data;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import tv.alnera.epg.core.Epg;
import tv.alnera.epg.core.EpgQuery;
import tv.alnera.limepremium.telecast.TelecastViewModel;

@RealmModule(classes = {Channel.class})
public class Channel extends RealmObject {

    // Realm primary key, and the channel id passed to every EpgQuery call.
    @PrimaryKey
    private long id;
    private String name_ru;
    private String address;
    private String livePath;
    private String livePathCDN;
    private String hrefPath;
    private String soundPath;
    private String archivePath;
    private boolean withArchive;
    private boolean isForeing;
    private float aspectRatio;
    // Persisted form of packs, for example ["a","b"] becomes "a;b"; packs_nameString,
    // categoriesString and qualityString hold their lists the same way.
    private String packsString;
    private String packs_nameString;
    private int available;
    private String url_image;
    private boolean favorites;
    private boolean promo;
    private int regional;
    private String categoriesString;
    private int sort;
    // Not persisted, so after a Realm load it stays null; only this constructor sets it.
    @Ignore
    private String[] current_teleprogram;
    private Integer day_archive;
    private Integer dayEpg;
    private String qualityString;
    private boolean hasEpg;
    private int timeZone;
    public Channel() {}

    // hrefPath must not be null, since it is compared with equals below. Each list argument is
    // kept as given and also joined into its persisted string, so both forms agree from the start.
    public Channel(long id, String name_ru, String address, String livePath, String livePathCDN, String hrefPath,
                   String sound_path, String archive_path, boolean with_archive, boolean is_foreign,
                   float aspect_ratio, ArrayList<String> packs, ArrayList<String> packs_name, int available,
                   String url_image, boolean favorites, String[] current_teleprogram, int regional, boolean promo,
                   ArrayList<Integer> categories, int sort, int day_archive, ArrayList<Integer> quality, boolean has_epg,
                   int timeZone) {
        this.id = id;
        this.name_ru = name_ru;
        this.address = address;
        this.livePath = livePath;
        this.livePathCDN = livePathCDN;
        this.hrefPath = hrefPath;
        this.soundPath = sound_path;
        this.archivePath = archive_path;
        this.withArchive = with_archive;
        this.isForeing = is_foreign;
        this.aspectRatio = aspect_ratio;
        this.packs = packs;
        this.packsString = listToString(packs);
        this.packs_name = packs_name;
        this.packs_nameString = listToString(packs_name);
        this.available = available;
        this.url_image = url_image;
        this.favorites = favorites;
        this.regional = regional;
        this.promo = promo;
        this.categories = categories;
        this.categoriesString = intListToString(categories);
        this.sort = sort;
        this.current_teleprogram = current_teleprogram;
        this.day_archive = day_archive;
        // dayEpg is set here and when hrefPath clears the archive, so otherwise it stays null
        // whenever the passed day_archive is above 1.
        // getArchiveDaysConunt reads it only for values of 1 or less.
        if(day_archive <= 1)
            this.dayEpg = 5;
        this.quality = quality;
        this.hasEpg = has_epg;
        this.qualityString = intListToString(quality);
        this.timeZone = timeZone;
        // A non-empty hrefPath turns the archive off and sets dayEpg to 5, so getArchiveDaysConunt
        // returns 5 for such a channel whatever day_archive was passed.
        if(!hrefPath.equals("")) {
            this.withArchive = false;
            this.day_archive = 0;
            this.dayEpg = 5;
        }
    }

    // The two State fields are @Ignore and start at NOT_TRIED, so every freshly loaded instance
    // starts untried.
    public enum State {LOADED, NOT_LOADED, NOT_TRIED}
    @Ignore
    private State todayState = State.NOT_TRIED;
    @Ignore
    private State allDaysState = State.NOT_TRIED;
    public State getTodayState() { return todayState; }
    public void setTodayState(State todayState) { this.todayState = todayState; }
    public void setAllDaysState(State allDaysState) { this.allDaysState = allDaysState; }
    @Ignore
    private List<Epg> allEpgList;
    public List<Epg> getAllTeleprogramms() { return allEpgList; }
    @Ignore
    private ArrayList<String> packs;
    public ArrayList<String> getPacks() { return packs; }
    public long getId() { return id; }
    public void setName_ru(String name_ru) { this.name_ru = name_ru; }
    public String getName_ru() { return name_ru; }
    public String getArchivePath() { return archivePath; }
    @Ignore
    private ArrayList<String> packs_name;
    public ArrayList<String> getPacks_name() { return packs_name; }
    // Returns a millisecond instant, not a day count: the Moscow-clock now minus day_archive whole
    // days, for example day_archive 3 subtracts 259200000.
    public long getDay_archive() { return DateClass.getMoscowTime().getTimeInMillis() - day_archive * 86400000L; }
    @Ignore
    private int currentPos;
    public int getTimeZone() { return timeZone; }
    // For example, day_archive 7 gives 7, while day_archive 1 or 0 falls back to dayEpg.
    public int getArchiveDaysConunt() {return day_archive <= 1 ? dayEpg : day_archive;}
    public boolean hasEpg() { return hasEpg; }
    public String getLivePath() { return livePath; }
    public String getLivePathCDN() { return livePathCDN; }
    public String getHrefPath() { return hrefPath; }
    public String getSoundPath() { return soundPath; }
    public int getAvailable() { return available; }
    public boolean isPromo() { return promo; }
    public int getRegional() { return regional; }
    public String getUrl_image() { return url_image; }
    @Ignore
    private ArrayList<Integer> categories;
    public ArrayList<Integer> getCategories() { return categories; }
    @Ignore
    private ArrayList<Integer> quality;
    public ArrayList<Integer> getQuality() { return quality; }
    public boolean isForeing() { return isForeing; }
    public boolean isWithArchive() { return withArchive; }
    // Joins with ";" and drops the trailing separator, so ["a","b"] gives "a;b" and null or empty
    // gives "". An element that itself holds ";" comes back as several elements.
    private String listToString(ArrayList<String> list) {
        if(list == null || list.size() == 0)     return "";
        StringBuilder builder = new StringBuilder();
        for (String str : list) {
            builder.append(str);
            builder.append(";");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }
    // The string must not be null. The result is a new mutable ArrayList, so callers may add to
    // it.
    private ArrayList<String> stringToList(String string) {
        // an empty list is stored as an empty string
        if (string.isEmpty()) return new ArrayList<>();
        String[] array = string.split(";");
        return new ArrayList<>(Arrays.asList(array));
    }
    private String intListToString(ArrayList<Integer> list) {
        if(list == null || list.size() == 0)     return "";
        StringBuilder builder = new StringBuilder();
        for (Integer integer : list) {
            builder.append(integer);
            builder.append(";");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }
    // "3;7" gives [3, 7]. "" splits into one empty piece, which is skipped, giving an empty list.
    // A non-numeric piece throws NumberFormatException.
    private ArrayList<Integer> stringToIntList(String string) {
        ArrayList<Integer> integerList = new ArrayList<>();
        String[] array = string.split(";");
        for (String anArray : array) {
            // an empty list is stored as an empty string
            if (anArray.isEmpty()) continue;
            integerList.add(Integer.parseInt(anArray));
        }
        return integerList;
    }

    // Call after reading the object from Realm: the @Ignore lists are null until then, and all
    // four stored strings must be non-null.
    public void initChannelFromDb() {
        packs = stringToList(packsString);
        packs_name = stringToList(packs_nameString);
        quality = stringToIntList(qualityString);
        categories = stringToIntList(categoriesString);
    }
    // Replaces allEpgList, but the day map is never cleared, so buckets with the same label are
    // overwritten and other labels from earlier calls remain.
    public void setEpg(TelecastViewModel viewModel) {
        allEpgList = new EpgQuery().getEpgByChannel(id);
        groupTeleprogrammsByDate(viewModel);
    }
    // For example, a time of 1000000000 ms is queried as second 1000030.
    public Epg getCurrentTeleprogram(long time) { // time in milliseconds; looks up the programme 30 seconds later
        EpgQuery epgQuery = new EpgQuery();
        return epgQuery.getEpgByTimeForChannel(id, time/1000 + 30);
    }
    @Ignore
    private final LinkedHashMap<String, List<Epg>> teleprogrammsByDays = new LinkedHashMap<>();
    public LinkedHashMap<String, List<Epg>> getTeleprogrammsByDays() {
        return teleprogrammsByDays;
    }
    // Steps one day at a time from the first entry's begin to the last entry's end (EPG times are
    // seconds, hence the factor of 1000). If the first entry begins on day D at 10:00 and the last
    // ends on D+2 at 03:00, the loop visits D, D+1 and D+2, because midnight of D+2 is still
    // before 03:00.
    private void groupTeleprogrammsByDate(TelecastViewModel viewModel) {
        if (allEpgList != null && allEpgList.size() > 0) {
            EpgQuery epgQuery = new EpgQuery();
            long from = allEpgList.get(0).getBegin() * 1000L, to = allEpgList.get(allEpgList.size() - 1).getEnd() * 1000L;
            // Stepping by a fixed 24 hours is safe because startOfDay recomputes midnight on every
            // pass.
            for (long time = from; startOfDay(time) < to; time += 86400000) {
                // Midnight of the programme's day in the zone the time setting picks, labelled as
                // getHumanReadableDayName labels the tabs.
                long dayStart = startOfDay(time);
                String datePart = DateClass.getHumanReadableDayName(dayStart);
                long calendarStart = dayStart/1000;
                long calendarEnd = calendarStart + 86400;
                long currentTime = System.currentTimeMillis()/1000;
                // Both ends are inclusive, so "now" exactly at the next midnight also labels this
                // bucket as today.
                if (currentTime <= calendarEnd && currentTime >= calendarStart) {
                    datePart = "Сегодня";
                }
                // The query's bounds are inclusive, so the day ends a second before the next one
                // begins: a programme starting at midnight belongs to the next day only.
                List<Epg> teleprogrammsForCurrentDay = epgQuery.getEpgByChannelForCurrentDay(id, calendarStart, calendarEnd - 1);
                // A label that repeats replaces the earlier bucket.
                teleprogrammsByDays.put(datePart, teleprogrammsForCurrentDay);
            }
        }
    }

    // Truncates a millisecond instant to midnight in the zone getDaysTimeZone returns, so the
    // buckets follow the chosen time setting.
    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance(DateClass.getDaysTimeZone());
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // Produces getArchiveDaysConunt() + 4 labels. The date is moved forward before each label, so
    // with a count of 5 the nine labels run from four days ago through four days ahead, and the
    // fifth one is the today label.
    public List<String> getEpgDaysForTabs() {
        List<String> daysForTabs = new ArrayList<>();
        Calendar now = getCurrentCalendar();
        Calendar dateTime = getCurrentCalendar();
        dateTime.add(Calendar.DAY_OF_YEAR, -1*getArchiveDaysConunt());
        for (int i = 0; i < getArchiveDaysConunt() + 4; i++) {
            dateTime.add(Calendar.DAY_OF_YEAR, 1);
            // Both calendars come from getCurrentCalendar and are truncated to midnight, so equal
            // millis mean the same day.
            if(now.getTimeInMillis() == dateTime.getTimeInMillis())
                daysForTabs.add("Сегодня");
            else
                daysForTabs.add(DateClass.getHumanReadableDayName(dateTime.getTimeInMillis()));
        }
        return daysForTabs;
    }
    // Returns midnight of the current day in getDaysTimeZone. The setTime call resets the instant
    // to the system clock before the time fields are cleared.
    private Calendar getCurrentCalendar() {
        TimeZone currentTimeZone = DateClass.getDaysTimeZone();
        Calendar calendar = Calendar.getInstance(currentTimeZone);
        calendar.add(Calendar.MILLISECOND, currentTimeZone.getOffset(calendar.getTimeInMillis()));
        calendar.setTime(new Date(System.currentTimeMillis()));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
    // Returns the index of the entry in today's bucket with the same epgId. If nothing matches, it
    // returns the last stored index, which is 0 on a new instance. It returns 0 when no today
    // bucket exists.
    public int getCurrentPosition(Epg currentEpg) {
        if (teleprogrammsByDays.size() <= 0 || teleprogrammsByDays.get("Сегодня") == null) return 0;
        for (int i = 0; i < teleprogrammsByDays.get("Сегодня").size(); i++)
            if (currentEpg != null && teleprogrammsByDays.get("Сегодня").get(i).getEpgId() == currentEpg.getEpgId()) {
                currentPos = i;
                return currentPos;
            }
        return currentPos;
    }
}
