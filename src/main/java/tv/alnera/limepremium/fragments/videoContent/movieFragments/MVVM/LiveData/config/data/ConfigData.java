/*
 * Holds the loaded configuration lookup tables, which are categories, genres, countries and extra
 * attributes keyed by id plus member types keyed by string. It also carries the success, error and
 * status fields inherited from BaseData. The nested Builder fills an instance by writing straight
 * into these fields, including the protected ones from the base class.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data;

import java.util.Map;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.BaseData;

public class ConfigData extends BaseData {

    private Map<Long, Category> categoriesMap;
    private Map<Long, Genre> genresMap;
    private Map<String, String> memberTypesMap;
    private Map<Long, Country> countriesMap;
    private Map<Long, ExtAttribute> extAttributeMap;

    /**
     * Getters return the stored map references as they are, so changes made through a returned map
     * affect this object. Any map not set in the builder is null.
     */
    public Map<Long, Category> getCategoriesMap() {
        return categoriesMap;
    }

    public Map<Long, Genre> getGenresMap() {
        return genresMap;
    }

    public Map<String, String> getMemberTypesMap() {
        return memberTypesMap;
    }

    public Map<Long, Country> getCountriesMap() {
        return countriesMap;
    }

    public Map<Long, ExtAttribute> getExtAttributeMap() {
        return extAttributeMap;
    }

    public String getErrorMessage() {
        return super.getErrorMessage();
    }

    public boolean isSuccess() {
        return super.isSuccess();
    }

    /**
     * Builds one ConfigData in place, and build() returns the same object each time. Setters
     * called after build() therefore still change the result that was already handed out.
     */
    public static class Builder {

        private final ConfigData configData = new ConfigData();

        public Builder setSuccess(boolean isSuccess) {
            configData.isSuccess = isSuccess;
            return this;
        }

        public Builder setCategoryMap(Map<Long, Category> categoryMap) {
            configData.categoriesMap = categoryMap;
            return this;
        }

        public Builder setGenresMap(Map<Long, Genre> genresMap) {
            configData.genresMap = genresMap;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            configData.errorMessage = errorMessage;
            return this;
        }

        public Builder setMemberTypesMap(Map<String, String> memberTypesMap) {
            configData.memberTypesMap = memberTypesMap;
            return this;
        }

        public Builder setCountriesMap(Map<Long, Country> countriesMap) {
            configData.countriesMap = countriesMap;
            return this;
        }

        public Builder setStatusCode(int statusCode) {
            configData.statusCode = statusCode;
            return this;
        }

        /**
         * The setter name differs from the field name, and getExtAttributeMap returns the map it
         * stores.
         */
        public Builder setExtAttribute(Map<Long, ExtAttribute> extAttributeMap) {
            configData.extAttributeMap = extAttributeMap;
            return this;
        }

        public ConfigData build() {
            return configData;
        }
    }
}
