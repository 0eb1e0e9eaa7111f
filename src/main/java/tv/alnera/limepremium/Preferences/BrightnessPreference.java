/*
 * Process-wide, in-memory brightness value that starts at 0 and is lost when the process ends.
 */
package tv.alnera.limepremium.Preferences;

public class BrightnessPreference {
    private static BrightnessPreference ourInstance;

    int brightness;

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }


    public int getBrightness() {
        return brightness;
    }

    /**
     * Created lazily on first call; every later caller shares the same instance.
     */
    public static BrightnessPreference getInstance() {
        if (ourInstance == null) {
            ourInstance = new BrightnessPreference();
        }
        return ourInstance;
    }
}
