/*
 * Holds the season and episode being played, with the season's name, its size and the position
 * within it. It is filled through a nested builder whose setters chain and whose build call hands
 * back the filled object. Fields never set stay at zero or null.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.Episode;

public class SerialPlayData {
    private long seasonId;
    private Episode currentEpisode;
    private int seasonSize;
    private int seasonPosition;
    private String seasonName;

    public long getSeasonId() {
        return seasonId;
    }

    public Episode getCurrentEpisode() {
        return currentEpisode;
    }

    public int getSeasonSize() {
        return seasonSize;
    }

    public int getSeasonPosition() {
        return seasonPosition;
    }

    public String getSeasonName() {
        return seasonName;
    }

    /**
     * Each builder owns one instance from the moment it is constructed; the setters write straight
     * into it and return the builder for chaining.
     */
    public static class Builder {
        private final SerialPlayData serialPlayData;

        public Builder() {
            this.serialPlayData = new SerialPlayData();
        }

        public Builder setSeasonId(long seasonId) {
            this.serialPlayData.seasonId = seasonId;
            return this;
        }

        public Builder setCurrentEpisode(Episode currentEpisode) {
            this.serialPlayData.currentEpisode = currentEpisode;
            return this;
        }

        public Builder setSeasonSize(int seasonSize) {
            this.serialPlayData.seasonSize = seasonSize;
            return this;
        }

        public Builder setSeasonPosition(int seasonPosition) {
            this.serialPlayData.seasonPosition = seasonPosition;
            return this;
        }

        public Builder setSeasonName(String seasonName) {
            this.serialPlayData.seasonName = seasonName;
            return this;
        }

        /**
         * Returns that same instance, not a copy, so setter calls made on this builder after build
         * still change the returned object.
         */
        public SerialPlayData build() {
            return this.serialPlayData;
        }
    }
}
