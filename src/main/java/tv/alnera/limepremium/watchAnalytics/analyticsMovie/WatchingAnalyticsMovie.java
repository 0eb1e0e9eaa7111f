/*
 * Turns the two watch-data holders into nested maps and reports them to YandexMetrica under the
 * viewing-time and viewing-start event names, also logging their text form through LogEvent. Each
 * report has a summary entry of common attributes and a per-title entry holding a copy of those
 * attributes, plus an optional season and episode string for serials. The event value is a map of
 * maps, so each attribute appears both in the summary and under the title.
 */
package tv.alnera.limepremium.watchAnalytics.analyticsMovie;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.SerialPlayData;
import tv.alnera.limepremium.watchAnalytics.enums.movie.EventNamesEnum;

public class WatchingAnalyticsMovie {

    public static void sendWatch(WatchDataMovie watchDataMovie){
        Map<String, Object> allCategoryEvents = new HashMap<>();
        Map<String, Object> commonTypesEvents = new HashMap<>();
        // getDisplay() and getPlatform() are dereferenced without checks, so a null display or
        // platform throws NullPointerException before anything is logged or reported.
        commonTypesEvents.put(EventNamesEnum.DISPLAY.eventName, watchDataMovie.getDisplay().modeName);
        commonTypesEvents.put(EventNamesEnum.SPECIAL_FEATURES.eventName, watchDataMovie.getSpecialFutures());
        commonTypesEvents.put(EventNamesEnum.PLATFORM.eventName, watchDataMovie.getPlatform().platformName);
        // The copy is taken here, so the details map gets display, special features and platform
        // but not the content provider, which is added to the summary only afterwards.
        Map<String, Object> detailsEvents = new HashMap<>(commonTypesEvents);
        if (watchDataMovie.getSerialPlayData() != null){
            detailsEvents.put(EventNamesEnum.SERIALITY.eventName, generateSerialEvent(watchDataMovie.getSerialPlayData()));
        }
        commonTypesEvents.put(EventNamesEnum.CONTENT_PROVIDER.eventName, watchDataMovie.getMovieContentProviderEnum().movieContentProviderName);
        allCategoryEvents.put(EventNamesEnum.SUMMARY.eventName, commonTypesEvents);
        // The key joins title and id, for example name "Show" and id 42 give "Show:42".
        allCategoryEvents.put(watchDataMovie.getContentName() + ":" + watchDataMovie.getForeingId(), detailsEvents);
        // Logged before reporting, so the log line also appears if reportEvent then throws.
        LogEvent.logYandexReport(EventNamesEnum.VIEWING_TIME.eventName + "\n" + allCategoryEvents.toString());
        YandexMetrica.reportEvent(EventNamesEnum.VIEWING_TIME.eventName, allCategoryEvents);
    }

    public static void sendStartWatch(StartWatchDataMovie startWatchDataMovie){
        Map<String, Object> allCategoryEvents = new HashMap<>();
        Map<String, Object> commonTypesEvents = new HashMap<>();
        commonTypesEvents.put(EventNamesEnum.PLATFORM.eventName, startWatchDataMovie.getPlatform().platformName);
        commonTypesEvents.put(EventNamesEnum.CONTENT_PROVIDER.eventName, startWatchDataMovie.getMovieContentProviderEnum().movieContentProviderName);
        commonTypesEvents.put(EventNamesEnum.CATEGORY.eventName, startWatchDataMovie.getCategories());
        commonTypesEvents.put(EventNamesEnum.GENRE.eventName, startWatchDataMovie.getGenres());
        commonTypesEvents.put(EventNamesEnum.COUNTRY.eventName, startWatchDataMovie.getCountries());
        commonTypesEvents.put(EventNamesEnum.YEAR.eventName, startWatchDataMovie.getYear());
        commonTypesEvents.put(EventNamesEnum.AGE_LIMIT.eventName, startWatchDataMovie.getAgeLimit());
        // The copy is taken after all seven attributes are in, so in start events the details map
        // repeats every summary entry plus the serial entry.
        Map<String,Object> detailsEvents = new HashMap<>(commonTypesEvents);
        if (startWatchDataMovie.getSerialPlayData() != null){
            detailsEvents.put(EventNamesEnum.SERIALITY.eventName, generateSerialEvent(startWatchDataMovie.getSerialPlayData()));
        }
        allCategoryEvents.put(EventNamesEnum.SUMMARY.eventName, commonTypesEvents);
        // Keyed by content name alone, without the id that sendWatch appends.
        allCategoryEvents.put(startWatchDataMovie.getContentName(), detailsEvents);

        LogEvent.logYandexReport(EventNamesEnum.VIEWING_START.eventName + "\n" + allCategoryEvents.toString());
        YandexMetrica.reportEvent(EventNamesEnum.VIEWING_START.eventName, allCategoryEvents);
    }

    /**
     * Builds "season:episode", for example season name "Season 1" and episode name "Episode 3"
     * give "Season 1:Episode 3". getCurrentEpisode() is dereferenced, so it must not be null.
     */
    private static String generateSerialEvent(SerialPlayData serialPlayData){
        return serialPlayData.getSeasonName() + ":" + serialPlayData.getCurrentEpisode().getEpisodeName();
    }
}
