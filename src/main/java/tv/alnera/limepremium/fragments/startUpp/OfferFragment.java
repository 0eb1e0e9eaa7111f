/*
 * Fetches the PDF on a background AsyncTask started from onCreateView and passes the response
 * stream to PDFView, with the status bar shown while attached.
 */
package tv.alnera.limepremium.fragments.startUpp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.ToolbarManager;
import tv.alnera.limepremium.themeHelper.StatusBarChanger;

/**
 * Shows the offer document as a PDF downloaded from a fixed address. A progress bar stays visible
 * until the PDF finishes loading or the download fails.
 */
public class OfferFragment extends Fragment {

    private PDFView pdfView;
    private ProgressBar progressBar;
    private StatusBarChanger statusBarChanger;

    @Override
    public void onAttach(Context context) {
        statusBarChanger = new StatusBarChanger();
        statusBarChanger.setVisibleStatusBar(getActivity());
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.offer_fragment, container, false);
        // The empty listener makes the root clickable, so touches are consumed here and do not
        // reach views beneath the fragment.
        view.setOnClickListener(v -> {

        });

        // Started before pdfView and progressBar are looked up; this works because onPostExecute
        // runs on the main thread after onCreateView has returned.
        new RetrivePDFStream().execute("https://assets.example/uploads/asset_file/6/oferta.pdf");

        pdfView = view.findViewById(R.id.pdfView);
        pdfView.setVisibility(View.GONE);
        progressBar = view.findViewById(R.id.progress_start);

        ToolbarManager.createDefaultToolbarWithBackBtn(getActivity(), (Toolbar) view.findViewById(R.id.toolbar), R.string.offer);
        return view;
    }

    class RetrivePDFStream extends AsyncTask<String, Void, InputStream> {
        @Override
        public InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                Response response = OkHttpClientWrapper.getInstance().getOkHttpClient()
                        .newCall(new Request.Builder().url(strings[0]).build()).execute();
                // Only status 200 yields a stream; other codes close the response and return null,
                // as does an IOException. The body is left open for PDFView to read.
                if (response.code() == 200) {
                    inputStream = new BufferedInputStream(response.body().byteStream());
                } else {
                    response.close();
                }
            } catch (IOException e) {
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // On failure the progress bar is hidden and the PDF view stays gone; on success the
            // progress bar is hidden once PDFView reports the pages loaded.
            if (inputStream == null) {
                progressBar.setVisibility(View.GONE);
                return;
            }
            pdfView.setVisibility(View.VISIBLE);
            pdfView.fromStream(inputStream)
                    .onLoad(nbPages -> progressBar.setVisibility(View.GONE))
                    .load();
        }
    }
}
