// Stand-in for Yandex Metrica's YandexMetrica: event and revenue reports send nothing.
package com.yandex.metrica;

import java.util.Map;

public final class YandexMetrica {
    private YandexMetrica() {
    }

    public static void activate(android.content.Context context, YandexMetricaConfig config) {
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
    }

    public static void reportRevenue(Revenue revenue) {
    }
}
