/*
 * Mutable holder whose fields start at 0 or null and are set one by one; getCountryName returns
 * null until setCountryName is called.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data;

/**
 * One country filter from the config: id, display name and code.
 */
public class Country {

    private long countryId;
    private String countryName;
    private String countryCode;

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
