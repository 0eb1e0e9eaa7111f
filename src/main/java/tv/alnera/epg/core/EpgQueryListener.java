package tv.alnera.epg.core;

/**
 * Using for listen lifecycle of EpgQuery: some error, success events, DB CRUD actions and etc.
 */
public interface EpgQueryListener {
    /**
     * If some error occurred on Realm DB Action (create, insert, find etc.)
     */
    void onError(Throwable err);
    /**
     * If data was successfully obtained from Realm DB
     */
    void onFindSuccess();
    /**
     * If data was successfully inserted or updated in Realm DB
     */
    void onInsertOrUpdateSuccess();
    /**
     * If all data was successfully removed from Realm DB
     */
    void onClearDBSuccess();
}
