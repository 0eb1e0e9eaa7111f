/*
 * Event names and map keys for movie analytics, each paired with the text that is reported. This
 * enum sits in the movie package, apart from the one WatchingAnalyticsTV imports.
 */
package tv.alnera.limepremium.watchAnalytics.enums.movie;

public enum EventNamesEnum {
  VIEWING_TIME("Время просмотра VOD"),
  VIEWING_START("Старт просмотра VOD"),
  SUMMARY("summary"),
  CONTENT_NAME("Название контента"),
  DISPLAY("отображение"),
  PLATFORM("платформа"),
  CONTENT_PROVIDER("поставщик контента"),
  SPECIAL_FEATURES("специальные возможности"),
  SERIALITY("серийность"),
  CATEGORY("категории"),
  GENRE("жанр"),
  COUNTRY("страна"),
  YEAR("год выпуска"),
  AGE_LIMIT("возрастное ограничение"),
  ATTRIBUTE("атрибуты");

  public String eventName;

  EventNamesEnum(String eventName) {
    this.eventName = eventName;
  }
}
