/*
 * Carries the data for a viewing-time analytics event, which WatchingAnalyticsMovie.sendWatch
 * consumes, and is built through a nested Builder that fills one instance in place. sendWatch
 * dereferences the display, the platform and the content provider, so all three must be set. The
 * content name and the foreign id together form the per-title key.
 */
package tv.alnera.limepremium.watchAnalytics.analyticsMovie;

import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.SerialPlayData;
import tv.alnera.limepremium.watchAnalytics.enums.defaultEnums.Display;
import tv.alnera.limepremium.watchAnalytics.enums.defaultEnums.Platform;
import tv.alnera.limepremium.watchAnalytics.enums.movie.MovieContentProviderEnum;

public class WatchDataMovie {

    private SerialPlayData serialPlayData;
    private Platform platform;
    private String contentName;
    private MovieContentProviderEnum movieContentProviderEnum;
    /**
     * Reported as given under the special-features key, so a null value is reported as null.
     */
    private String specialFutures;
    private Display display;
    /**
     * Stays 0 if setForeignId is never called, which gives a key such as "Title:0".
     */
    private long foreingId;

    public SerialPlayData getSerialPlayData() {
        return serialPlayData;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getContentName() {
        return contentName;
    }

    public String getSpecialFutures() {
        return specialFutures;
    }

    public Display getDisplay() {
        return display;
    }

    public long getForeingId() {
        return foreingId;
    }

    public MovieContentProviderEnum getMovieContentProviderEnum() {
        return movieContentProviderEnum;
    }


    /**
     * Setters mutate the instance made in the constructor and return this, and build() hands back
     * that same object.
     */
    public static class Builder{

        private final WatchDataMovie watchDataMovie;

        public Builder(){
            watchDataMovie = new WatchDataMovie();
        }

        public Builder setSerialPlayData(SerialPlayData serialPlayData) {
            watchDataMovie.serialPlayData = serialPlayData;
            return this;
        }

        public Builder setPlatform(Platform platform) {
            watchDataMovie.platform = platform;
            return this;
        }

        public Builder setContentName(String contentName) {
            watchDataMovie.contentName = contentName;
            return this;
        }

        public Builder setContentProvider(MovieContentProviderEnum contentProviderEnum){
            watchDataMovie.movieContentProviderEnum = contentProviderEnum;
            return this;
        }

        public Builder setSpecialFutures(String specialFutures) {
            watchDataMovie.specialFutures = specialFutures;
            return this;
        }

        public Builder setDisplay(Display display) {
            watchDataMovie.display = display;
            return this;
        }

        public Builder setForeignId(long foreingId){
            watchDataMovie.foreingId = foreingId;
            return this;
        }

        public WatchDataMovie build() {
            return watchDataMovie;
        }
    }
}
