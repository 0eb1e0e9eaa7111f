/*
 * Holds a mutable base URL string with a fixed default, through a getter and setter.
 */
package tv.alnera.epg.networking;

public class HttpSettings {

    private String URL = "https://plt.epg.example/api/v1/";

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }


}
