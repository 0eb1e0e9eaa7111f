/*
 * Holds the result of a video description request and is filled only through its nested Builder.
 * Observers of the description LiveData read it through getters. It carries either parsed content
 * (text fields, people, seasons, screenshot and id lists) or, on failure, the success flag, error
 * message and status code inherited from BaseData. The Builder writes straight into one instance
 * that it creates up front, so build() hands back that same object rather than a copy.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data;

import java.util.List;
import java.util.Map;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.BaseData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.SeasonData;

public class DescriptionMovieData extends BaseData {

    private long id;
    private long duration;
    private String title;
    private String country;
    private String year;
    private String ageLimit;
    private String description;
    private boolean isSerial;

    /**
     * Maps and lists in this class are stored by reference exactly as handed to the Builder, so a
     * caller that later changes its own collection changes this object too.
     */
    private Map<Long, SeasonData> seasonMap;
    private ScreenShot screenShot;
    private Map<Long, Person> peopleMap;

    /**
     * Id lists are kept next to the display string country, and nothing here keeps the two
     * consistent.
     */
    private List<Long> countryIds;
    private List<Long> genresIds;


    public List<Long> getCountryIds() {
        return countryIds;
    }

    public List<Long> getGenresIds() {
        return genresIds;
    }

    public Map<Long, Person> getPeopleMap() {
        return peopleMap;
    }

    public long getId() {
        return id;
    }

    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getCountry() {
        return country;
    }

    public String getYear() {
        return year;
    }

    public String getAgeLimit() {
        return ageLimit;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSerial() {
        return isSerial;
    }

    public Map<Long, SeasonData> getSeasonMap() {
        return seasonMap;
    }

    public ScreenShot getScreenShot() {
        return screenShot;
    }

    /**
     * Both overrides only delegate to BaseData, so their behaviour is that of the base class.
     */
    @Override
    public String getErrorMessage() {
        return super.getErrorMessage();
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess();
    }

    /**
     * Each Builder owns exactly one DescriptionMovieData, created when the field is initialised;
     * every setter changes it and returns this for chaining. Calling build() twice returns the
     * same object, and setters called after build() alter the instance already handed out, so one
     * Builder serves one result.
     */
    public static class Builder {

        DescriptionMovieData descriptionMovieData = new DescriptionMovieData();


        public Builder setSuccess(boolean isSuccess) {
            // Writes the inherited isSuccess field directly; unlike the payload Builder, this one
            // has no base builder, and the setter is called setSuccess.
            descriptionMovieData.isSuccess = isSuccess;

            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            descriptionMovieData.errorMessage = errorMessage;

            return this;
        }


        public Builder setCountryIds(List<Long> countryIds) {
            descriptionMovieData.countryIds = countryIds;

            return this;
        }

        public Builder setGenresIds(List<Long> genresIds) {
            descriptionMovieData.genresIds = genresIds;

            return this;
        }

        public Builder setPeopleMap(Map<Long, Person> peopleMap) {
            descriptionMovieData.peopleMap = peopleMap;

            return this;
        }

        public Builder setId(long id) {
            descriptionMovieData.id = id;

            return this;
        }

        public Builder setDuration(long duration) {
            descriptionMovieData.duration = duration;

            return this;
        }

        public Builder setTitle(String title) {
            descriptionMovieData.title = title;

            return this;
        }

        public Builder setCountry(String country) {
            descriptionMovieData.country = country;

            return this;
        }

        public Builder setYear(String year) {
            descriptionMovieData.year = year;

            return this;
        }

        public Builder setAgeLimit(String ageLimit) {
            descriptionMovieData.ageLimit = ageLimit;

            return this;
        }

        public Builder setDescription(String description) {
            descriptionMovieData.description = description;

            return this;
        }

        /**
         * Despite its name, this stores the whole ScreenShot object, which is read back with
         * getScreenShot.
         */
        public Builder setScreenShotUrl(ScreenShot screenShot) {
            descriptionMovieData.screenShot = screenShot;

            return this;
        }

        public Builder setIsSerial(boolean isSerial) {
            descriptionMovieData.isSerial = isSerial;

            return this;
        }

        public Builder setSeasonMap(Map<Long, SeasonData> seasonMap) {
            descriptionMovieData.seasonMap = seasonMap;

            return this;
        }

        /**
         * Sets the inherited status code; the error path in DescriptionMovieLiveData never calls
         * it, so failed results keep whatever BaseData starts with.
         */
        public Builder setStatusCode(int statusCode) {
            descriptionMovieData.statusCode = statusCode;

            return this;
        }

        /**
         * Returns the builder's own instance, not a copy; own fields that were never set stay
         * null, 0 or false.
         */
        public DescriptionMovieData build() {

            return descriptionMovieData;
        }
    }
}
