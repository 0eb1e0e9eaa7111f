/*
 * Holds the result of a stream request: the URL to play, text for the series description, episode,
 * season and title, the video and root video ids, and a map of RestrictionData keyed by string,
 * plus the success, error and status fields from BaseData. Every field is set only through the
 * nested Builder, and any field left unset stays null or 0. The failure values from
 * StreamLiveData, for example, hold just success false and a message.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data;

import java.util.Map;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.BaseData;

public class StreamData extends BaseData {
    private String streamUrl;
    private String descriptionSeries;
    private String episodeName;
    private String seasonName;
    private long videoId;
    /**
     * Stored apart from videoId exactly as the Builder receives it; the two are never checked
     * against each other.
     */
    private long rootVideoId;
    private String titleVideo;
    private Map<String, RestrictionData> restrictionDataMap;

    /**
     * Both overrides only call super, so their results match BaseData.
     */
    @Override
    public String getErrorMessage() {
        return super.getErrorMessage();
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess();
    }

    public String getStreamUrl(){
        return streamUrl;
    }

    public String getDescriptionSeries(){
        return descriptionSeries;
    }

    public String getEpisodeName(){
        return  episodeName;
    }

    public String getSeasonName(){
        return  seasonName;
    }

    public long getVideoId() {
        return videoId;
    }

    public long getRootVideoId() {
        return rootVideoId;
    }

    public String getTitleVideo() {
        return titleVideo;
    }

    /**
     * Null unless setRestrictionsMap was called. The stored reference is returned as is, so
     * changes a caller makes to the map also show up here.
     */
    public Map<String, RestrictionData> getRestrictionDataMap() {
        return restrictionDataMap;
    }

    public static class Builder {

        /**
         * Same pattern as the other builders: every setter mutates this one instance and returns
         * the Builder for chaining.
         */
        private final StreamData streamData;

        public Builder(){
            streamData = new StreamData();
        }

        public Builder setStreamUrl(String streamUrl){
            streamData.streamUrl = streamUrl;

            return this;
        }

        public Builder setDescriptionSeries(String descriptionSeries){
            streamData.descriptionSeries = descriptionSeries;

            return this;
        }

        public Builder setEpisodeName(String episodeName){
            streamData.episodeName = episodeName;

            return this;
        }

        public Builder setSeasonName(String seasonName){
            streamData.seasonName = seasonName;

            return this;
        }

        public Builder setVideoId(long videoId){
            streamData.videoId = videoId;

            return this;
        }

        public Builder setRootVideoId(long rootVideoId){
            streamData.rootVideoId = rootVideoId;

            return this;
        }

        public Builder setTitleVideo(String titleVideo){
            streamData.titleVideo = titleVideo;

            return this;
        }

        public Builder setSuccess(boolean isSuccess){
            streamData.isSuccess = isSuccess;

            return this;
        }

        public Builder setErrorMessage(String errorMessage){
            streamData.errorMessage = errorMessage;

            return this;
        }

        /**
         * Keeps the caller's map reference without copying it.
         */
        public Builder setRestrictionsMap (Map<String, RestrictionData> restrictionDataMap){
            streamData.restrictionDataMap = restrictionDataMap;

            return this;
        }

        public Builder setStatusCode(int statusCode){
            streamData.statusCode = statusCode;

            return this;
        }

        /**
         * Returns the same instance each time; setters called later still change it.
         */
        public StreamData build(){
            return streamData;
        }
    }
}
