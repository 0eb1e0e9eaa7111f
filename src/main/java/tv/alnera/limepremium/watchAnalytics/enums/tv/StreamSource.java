/*
 * Lists where a played video stream comes from (our CDN, its archive, or an external source), each
 * with a Russian label.
 */
package tv.alnera.limepremium.watchAnalytics.enums.tv;

public enum StreamSource {
    OUR_CDN("наш cdn"),
    OUR_CDN_ARCHIVE("архив наш cdn"),
    EXTERNAL_CND("внешний cdn"),
    FOREIGN_URL("внешний видеопоток");

    public String streamName;

    StreamSource(String streamName) {
        this.streamName = streamName;
    }
}
