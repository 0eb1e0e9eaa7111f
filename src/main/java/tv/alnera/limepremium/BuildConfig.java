package tv.alnera.limepremium;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tv.alnera.limepremium";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "serverProduction";
  public static final int VERSION_CODE = 139;
  public static final String VERSION_NAME = "2.4.1";
  public static final boolean IS_TEST_SERVER_CONNECT = false;
  public static final String HEAP_INIT_ID = "HEAP_APP_ID_PLACEHOLDER";
  public static final String YANDEX_METRICA = "YANDEX_METRICA_API_KEY_PLACEHOLDER";
}
