/*
 * Platforms an event comes from; platformName is the reported platform text.
 */
package tv.alnera.limepremium.watchAnalytics.enums.defaultEnums;

public enum Platform {
  ANDROID("android"),
  ANDROID_TV("android.tv");

  public String platformName;

  Platform(String platformName) {
    this.platformName = platformName;
  }
}
