/*
 * Stores the reminder map as a JSON array in the app-private file named by
 * NotificationOpeningFragmentHelper.FILE_NAME. saveData writes it with Gson and replaces the whole
 * file each time. readData parses it with org.json and rebuilds each map key through Md5Generator,
 * because the keys themselves are not stored. The property names written in saveData must match
 * the ones read in readData.
 */
package tv.alnera.limepremium.alarmNotification;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMemoryManager {

    private final Context context;

    public NotificationMemoryManager(Context context) {
        this.context = context;
    }

    public void saveData(Map<String, AlarmData> alarmsMap) throws IOException {
        JsonArray jsonArray = new JsonArray();

        // Only the values are written; the map keys are dropped and rebuilt on read.
        for (AlarmData alarmData : alarmsMap.values()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", alarmData.getId());
            jsonObject.addProperty("channelId", alarmData.getChannelId());
            jsonObject.addProperty("channelName", alarmData.getChannelName());
            jsonObject.addProperty("telecastName", alarmData.getTelecastTitle());
            jsonObject.addProperty("timeStart", alarmData.getTimeStart());

            jsonArray.add(jsonObject);
        }
        // MODE_PRIVATE truncates the existing file, so the file always holds exactly the current
        // map.
        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(context.openFileOutput(NotificationOpeningFragmentHelper.FILE_NAME, Context.MODE_PRIVATE)));

        bufferedWriter.write(jsonArray.toString());
        bufferedWriter.close();
    }

    /**
     * Throws FileNotFoundException when nothing has been saved yet, and JSONException when the
     * content is not an array or an entry lacks a field.
     */
    public Map<String, AlarmData> readData() throws IOException, JSONException {
        StringBuilder stringBuilder = readFromFile();
        Map<String, AlarmData> map = new HashMap<>();

        JSONArray jsonArray = new JSONArray(stringBuilder.toString());

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            long timeStart = jsonObject.getLong("timeStart");
            long channelId = jsonObject.getLong("channelId");
            String telecastName = jsonObject.getString("telecastName");
            // Entries that produce the same key collapse to one; the later entry wins.
            map.put(Md5Generator.generateMD5(timeStart, channelId, telecastName), new AlarmData(
                    jsonObject.getInt("id"),
                    channelId,
                    jsonObject.getString("channelName"),
                    telecastName,
                    timeStart
            ));
        }
        return map;
    }

    private StringBuilder readFromFile() throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.openFileInput(NotificationOpeningFragmentHelper.FILE_NAME)));

        StringBuilder stringBuilder = new StringBuilder();
        String readLine;
        try {
            // Lines are joined without newlines; saveData writes the JSON on a single line, so
            // nothing is lost.
            while ((readLine = bufferedReader.readLine()) != null) {
                stringBuilder.append(readLine);
            }
        } finally {
            bufferedReader.close();
        }
        return stringBuilder;
    }
}
