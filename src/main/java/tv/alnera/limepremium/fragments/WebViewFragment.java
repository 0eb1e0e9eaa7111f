/*
 * Shows a web page under a toolbar with a back button. newInstance stores the URL and title in
 * arguments, onCreate reads them, and onCreateView builds the toolbar and loads the URL into the
 * WebView.
 */
package tv.alnera.limepremium.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import tv.alnera.limepremium.R;

public class WebViewFragment extends Fragment {

    private static final String URL = "url";
    private static final String NAME = "name";
    private String url;
    private String name;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Requires arguments set by newInstance; getArguments returns null otherwise.
        url = getArguments().getString(URL);
        name = getArguments().getString(NAME);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.web_view, container, false);
        ToolbarManager.createDefaultToolbarWithBackBtn(getActivity(), layout.findViewById(R.id.toolbar), name);
        WebView webView = layout.findViewById(R.id.webView);
        // The Handler uses the current thread's looper. onCreateView runs on the main thread, so
        // WebView setup runs after the view is returned.
        Handler handler = new Handler();
        handler.post(() -> {
            WebSettings webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // getDimension returns pixels as a float, and the cast truncates it to an int.
            webSettings.setDefaultFontSize((int) getResources().getDimension(R.dimen.activity_10dp));
            // A plain WebViewClient keeps link navigation inside this WebView.
            webView.setWebViewClient(new WebViewClient());
            webView.setHorizontalScrollBarEnabled(true);
            webView.setVerticalScrollBarEnabled(true);
            webView.loadUrl(url);
        });
        return layout;
    }

    public static WebViewFragment newInstance(String url, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putString(NAME, name);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }
}
