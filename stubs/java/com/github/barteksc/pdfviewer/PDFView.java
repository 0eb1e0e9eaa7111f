// Stand-in for the PDF viewer's PDFView (its renderer needs pdfium's Android-only native code). It reads
// the document in the background, counts its page objects and reports the count on the main thread; it
// draws no page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";
    // A page object's dictionary holds "/Type /Page"; the page tree's holds "/Type /Pages".
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public void load() {
            new DecodingTask(stream, onLoadCompleteListener).execute();
        }
    }

    private static class DecodingTask extends AsyncTask<Void, Void, Integer> {
        private final InputStream stream;
        private final OnLoadCompleteListener listener;

        DecodingTask(InputStream stream, OnLoadCompleteListener listener) {
            this.stream = stream;
            this.listener = listener;
        }

        /**
         * Returns the page count, or null when the stream is missing, unreadable or not a PDF.
         */
        @Override
        protected Integer doInBackground(Void... voids) {
            if (stream == null) {
                return null;
            }
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                final byte[] buffer = new byte[8192];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                stream.close();
            } catch (IOException e) {
                return null;
            }
            final String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF-")) {
                return null;
            }
            int pages = 0;
            final Matcher matcher = PAGE_OBJECT.matcher(text);
            while (matcher.find()) {
                pages++;
            }
            return pages;
        }

        @Override
        protected void onPostExecute(Integer pages) {
            if (pages == null) {
                Log.e(TAG, "load pdf error");
            } else if (listener != null) {
                listener.loadComplete(pages);
            }
        }
    }
}
