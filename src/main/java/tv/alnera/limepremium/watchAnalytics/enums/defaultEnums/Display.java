/*
 * Display modes for viewing events; modeName is the text reported as the display value.
 */
package tv.alnera.limepremium.watchAnalytics.enums.defaultEnums;

public enum Display {
  PIP("окно"),
  ONLY_SOUND("звук"),
  VIDEO("видео"),
  CHROME_CAST("chromecast");

  public String modeName;

  Display(String modeName) {
    this.modeName = modeName;
  }
}
