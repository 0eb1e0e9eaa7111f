/*
 * Holds the alarm map for the screen and publishes it through one LiveData. The map is first read
 * from storage by NotificationMemoryManager, then each create or cancel passes the current map to
 * AlarmNotification and publishes the map it returns. The LiveData must exist before
 * createNewAlarm or cancelAlarm are called, which is the case once getMapMutableLiveData or
 * loadData has run.
 */
package tv.alnera.limepremium.alarmNotification.MVVM;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import tv.alnera.limepremium.alarmNotification.AlarmData;
import tv.alnera.limepremium.alarmNotification.AlarmNotification;
import tv.alnera.limepremium.alarmNotification.NotificationMemoryManager;

public class AlarmNotificationViewModel extends AndroidViewModel {

    private final AlarmNotification alarmNotification;
    private Map<String, AlarmData> alarmDataMap;
    private MutableLiveData<Map<String, AlarmData>> mapMutableLiveData;
    private final NotificationMemoryManager notificationMemoryManager;

    public AlarmNotificationViewModel(@NonNull Application application) {
        super(application);

        alarmNotification = new AlarmNotification(application);
        alarmDataMap = new HashMap<>();
        notificationMemoryManager = new NotificationMemoryManager(application);
    }

    /**
     * Creates the LiveData and fills it from storage on the first call only; later calls return
     * the same instance without reading storage again.
     */
    public MutableLiveData<Map<String, AlarmData>> getMapMutableLiveData() {
        if (mapMutableLiveData == null) {
            mapMutableLiveData = new MutableLiveData<>();
            loadData();
        }
        return mapMutableLiveData;
    }

    public void createNewAlarm(AlarmData alarmData) {
        Map<String, AlarmData> alarmMap = alarmNotification.createNewAlarm(alarmData, alarmDataMap);
        mapMutableLiveData.setValue(alarmMap);
    }

    public void cancelAlarm(AlarmData alarmData) {
        Map<String, AlarmData> alarmMap = alarmNotification.cancelAlarm(alarmData, alarmDataMap);
        mapMutableLiveData.setValue(alarmMap);
    }

    /**
     * If reading fails, the map and the published value keep their previous contents and the error
     * is only printed.
     */
    public void loadData(){
        try {
            alarmDataMap = notificationMemoryManager.readData();
            if (mapMutableLiveData == null) mapMutableLiveData = new MutableLiveData<>();
            mapMutableLiveData.setValue(alarmDataMap);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}
