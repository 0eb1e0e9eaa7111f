/*
 * Carries the data for a viewing-start analytics event, which
 * WatchingAnalyticsMovie.sendStartWatch reads. Fields are written only through the nested Builder,
 * which fills one instance in place and returns it from build(), while the class itself exposes
 * only getters. sendStartWatch dereferences the platform and the content provider, so a Builder
 * chain must set both.
 */
package tv.alnera.limepremium.watchAnalytics.analyticsMovie;

import java.util.List;

import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.SerialPlayData;
import tv.alnera.limepremium.watchAnalytics.enums.defaultEnums.Platform;
import tv.alnera.limepremium.watchAnalytics.enums.movie.MovieContentProviderEnum;

public class StartWatchDataMovie {
    /**
     * Null for a plain movie. When set, sendStartWatch adds a "season:episode" entry to the
     * per-title details map.
     */
    private SerialPlayData serialPlayData;
    private Platform platform;
    private MovieContentProviderEnum movieContentProviderEnum;
    private List<String> categories;
    /**
     * Becomes the map key of the per-title details entry in sendStartWatch.
     */
    private String contentName;
    private List<String> genres;
    private List<String> countries;
    private String year;
    private String ageLimit;
    private boolean isSerial;

    public SerialPlayData getSerialPlayData() {
        return serialPlayData;
    }

    public Platform getPlatform() {
        return platform;
    }

    public MovieContentProviderEnum getMovieContentProviderEnum() {
        return movieContentProviderEnum;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getContentName() {
        return contentName;
    }

    public List<String> getGenres() {
        return genres;
    }

    public List<String> getCountries() {
        return countries;
    }

    public String getYear() {
        return year;
    }

    public String getAgeLimit() {
        return ageLimit;
    }

    public boolean isSerial() {
        return isSerial;
    }

    /**
     * Fluent builder: every setter writes into the single instance created in the constructor and
     * returns this for chaining. Setting a field after build() changes the object already
     * returned, so one Builder should produce one event.
     */
    public static class Builder {
        private final StartWatchDataMovie startWatchDataMovie;

        public Builder() {
            this.startWatchDataMovie = new StartWatchDataMovie();
        }

        public Builder setSerialPlayData(SerialPlayData serialPlayData) {
            startWatchDataMovie.serialPlayData = serialPlayData;
            return this;
        }

        public Builder setPlatform(Platform platform) {
            startWatchDataMovie.platform = platform;
            return this;
        }

        public Builder setContentProvider(MovieContentProviderEnum movieContentProviderEnum) {
            startWatchDataMovie.movieContentProviderEnum = movieContentProviderEnum;
            return this;
        }

        public Builder setContentName(String contentName) {
            startWatchDataMovie.contentName = contentName;
            return this;
        }

        /**
         * Lists are stored by reference, and sendStartWatch puts these same list objects into the
         * reported map.
         */
        public Builder setCategories(List<String> categories) {
            startWatchDataMovie.categories = categories;
            return this;
        }

        public Builder setGenres(List<String> genres) {
            startWatchDataMovie.genres = genres;
            return this;
        }

        public Builder setCountries(List<String> countries) {
            startWatchDataMovie.countries = countries;
            return this;
        }

        public Builder setYear(String year) {
            startWatchDataMovie.year = year;
            return this;
        }

        public Builder setAgeLimit(String ageLimit) {
            startWatchDataMovie.ageLimit = ageLimit;
            return this;
        }

        public Builder setIsSerial(boolean isSerial) {
            startWatchDataMovie.isSerial = isSerial;
            return this;
        }

        /**
         * Returns the shared instance with no validation or copy. Unset references stay null and
         * isSerial stays false.
         */
        public StartWatchDataMovie build() {
            return startWatchDataMovie;
        }
    }
}
