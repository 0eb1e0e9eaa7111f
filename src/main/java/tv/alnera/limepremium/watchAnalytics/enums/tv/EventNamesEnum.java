/*
 * Names the analytics event fields, each constant carrying a Russian label that callers read from
 * its public eventName field.
 */
package tv.alnera.limepremium.watchAnalytics.enums.tv;

public enum EventNamesEnum {
    VIEWING_TIME("Время просмотра"),
    VIEWING_START("Старт просмотра"),
    TIMEZONE_USER("таймзона польз"),
    TIMEZONE_STREAM("таймзона потока"),
    CHANNEL_ID("id канала"),
    PLATFORM("платформа"),
    PLAY_MODE("режим"),
    STREAM_SOURCE("поток"),
    EPG_STATUS("программа"),
    PLAYER_TYPE("тип плеера"),
    DISPLAY("отображение"),
    /**
     * SUMMARY is the only label kept in English.
     */
    SUMMARY("summary");

    public String eventName;

    EventNamesEnum(String eventName) {
        this.eventName = eventName;
    }
}
