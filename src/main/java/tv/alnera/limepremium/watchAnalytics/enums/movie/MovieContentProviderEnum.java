/*
 * Content providers for movie events; movieContentProviderName is the text reported for each
 * provider.
 */
package tv.alnera.limepremium.watchAnalytics.enums.movie;

public enum MovieContentProviderEnum {
  MEGOGO("megogo");

  public String movieContentProviderName;

  MovieContentProviderEnum(String movieContentProviderName) {
    this.movieContentProviderName = movieContentProviderName;
  }
}
