package tv.alnera.limepremium.networkConnections.packs;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Keeps the last good server answer as a text file in the app's private storage, so it can be
 * parsed again when the server cannot be reached.
 */
public class PacksFiles {

    private final String fileName;

    public PacksFiles() {
        this("packs.json");
    }

    protected PacksFiles(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Replaces the saved copy. A write error leaves no usable copy and is otherwise ignored.
     */
    public void savePackDataToFile(Context context, String data) {
        try (Writer writer = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE), "UTF-8")) {
            writer.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            context.deleteFile(fileName);
        }
    }

    /**
     * Returns null when nothing has been saved or the file cannot be read.
     */
    public String readPackDataFromFile(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName), "UTF-8"))) {
            StringBuilder stringBuilder = new StringBuilder();
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                stringBuilder.append(buffer, 0, count);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
