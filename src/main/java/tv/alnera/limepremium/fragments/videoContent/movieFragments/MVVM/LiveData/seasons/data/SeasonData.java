/*
 * Holds one season's result: its id, name, position in the season list and its episodes, plus the
 * success, error and status fields from BaseData. The nested Builder writes into a single instance
 * and build returns it. setEpisodeList on the object itself lets the episode list be swapped after
 * building.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data;

import java.util.List;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.BaseData;

public class SeasonData extends BaseData {
    private long id;
    private String seasonName;
    private List<Episode> episodeList;
    private int seasonPosition;

    /**
     * Returns the value given to Builder.setId.
     */
    public long getSeasonItemId() {
        return id;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public List<Episode> getEpisodeList() {
        // Null when no list was set, as in the error values that SeasonLiveData builds.
        return episodeList;
    }

    /**
     * The only mutator outside the Builder; it replaces the list reference and does not copy it.
     */
    public void setEpisodeList(List<Episode> episodeList) {
        this.episodeList = episodeList;
    }

    public int getSeasonPosition() {
        return seasonPosition;
    }

    public static class Builder {

        private final SeasonData seasonData;

        public Builder(){
            seasonData = new SeasonData();
        }

        public Builder setId(long id){
            seasonData.id = id;

            return this;
        }

        public Builder setSeasonPosition(int seasonPosition){
            seasonData.seasonPosition = seasonPosition;

            return this;
        }

        public Builder setSeasonName(String seasonName){
            seasonData.seasonName = seasonName;

            return this;
        }

        public Builder setEpisodeList(List<Episode> episodeList){
            seasonData.episodeList = episodeList;

            return this;
        }

        public Builder setSuccess(boolean isSuccess){
            seasonData.isSuccess = isSuccess;

            return this;
        }

        public Builder setErrorMessage(String errorMessage){
            seasonData.errorMessage = errorMessage;

            return this;
        }

        /**
         * The error path in SeasonLiveData never calls this, so those values keep BaseData's
         * default status code.
         */
        public Builder setStatusCode(int statusCode){
            seasonData.statusCode = statusCode;

            return this;
        }

        /**
         * Returns the same instance on every call, so two build calls on one Builder give one
         * shared object.
         */
        public SeasonData build(){
            return seasonData;
        }
    }
}
