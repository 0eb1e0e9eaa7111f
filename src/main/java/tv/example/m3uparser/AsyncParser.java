/*
 * Downloads a playlist off the main thread and flattens it into one list: lines not starting with
 * "#" are kept whole, while tag lines contribute only their comma-separated RESOLUTION attributes.
 */
package tv.example.m3uparser;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.util.ArrayList;

public class AsyncParser extends AsyncTask<URL, String, ArrayList<String>> {
    private ArrayList<String> arrayList;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs before doInBackground, so each execution starts with a fresh, non-null list.
        arrayList = new ArrayList<>();
    }

    @Override
    protected ArrayList<String> doInBackground(URL... voids) {
        String body = Parser.request(voids[0]);

        // A failed download returns null, not an empty list.
        if (body == null) return null;
        else{
            String[] arr = body.split("\n");
            for (String s : arr){
                if(s.startsWith("#")){
                    String[] s1 = s.split(",");
                    for(String s2 : s1){
                        // With RESOLUTION=1280x720 this adds "720"; with no "x", indexOf gives -1
                        // and the whole attribute is kept.
                        if(s2.contains("RESOLUTION")){
                            // keep the part after "x" in RESOLUTION=WxH
                            arrayList.add(s2.substring(s2.indexOf("x") + 1, s2.length() ));

                            Log.e("123123123", s2.substring(s2.indexOf("x") + 1, s2.length() ));
                        }
                    }
                }else {
                    arrayList.add(s);
                    Log.e("123123123", s);
                }
            }

            return arrayList;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<String> arrayList) {
        super.onPostExecute(arrayList);
    }
}
