/*
 * Drives a load-status overlay found inside a given view: a progress bar, a retry button, two
 * message texts and a link that sends a report. Each public state method sets the visibility of
 * all five widgets. The states are hidden, progress, error and search-not-found, so calling any of
 * them fully replaces the previous state. Error messages come from a status-code mapping or from
 * the caller's text. The report sends the reason last given to setReason.
 */
package tv.alnera.limepremium.fragments.videoContent.helpers.loadStatus;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import tv.alnera.limepremium.HttpsConnects.SendReport;
import tv.alnera.limepremium.R;

public class LoadViewHelper {
    private final ProgressBar progressBar;
    private final Button buttonRepeat;
    private final TextView textViewErrorMessage;
    private final TextView textViewStatusCodeMessage;
    private final TextView textViewWriteDevelop;
    /**
     * Sent with the report; kept up to date through setReason.
     */
    private String reason = "";
    private final Context context;

    /**
     * The view must contain all five ids; if an id is absent, findViewById returns null and the
     * listener call below throws.
     */
    public LoadViewHelper(View view, String fragmentName) {
        this.context                    = view.getContext();
        progressBar                     = view.findViewById(R.id.progress_bar_load);
        buttonRepeat                    = view.findViewById(R.id.button_load_again);
        textViewErrorMessage            = view.findViewById(R.id.text_view_error_message);
        textViewStatusCodeMessage       = view.findViewById(R.id.status_code_text_view);
        textViewWriteDevelop            = view.findViewById(R.id.write_develop_text_view);

        // The lambda reads reason at click time, so setReason calls made after construction still
        // reach the report.
        textViewWriteDevelop.setOnClickListener((view1) -> {
            SendReport.sendReport(context, fragmentName, reason, null, 0.0f);
        });
    }

    public void hideLoadView() {
        progressBar.setVisibility(View.GONE);
        buttonRepeat.setVisibility(View.GONE);
        textViewErrorMessage.setVisibility(View.GONE);
        textViewStatusCodeMessage.setVisibility(View.GONE);
        textViewWriteDevelop.setVisibility(View.GONE);
    }

    public void showProgressLoad() {
        progressBar.setVisibility(View.VISIBLE);
        buttonRepeat.setVisibility(View.GONE);
        textViewErrorMessage.setVisibility(View.GONE);
        textViewStatusCodeMessage.setVisibility(View.GONE);
        textViewWriteDevelop.setVisibility(View.GONE);
    }

    public void showErrorLoad(int errorStatusCode) {
        // For 403 the message is default_load_error followed by the subscription text, and the
        // code line reads code_error_load, a space, then 403.
        String errorMessage = context.getString(R.string.default_load_error) + errorStatusCodeToString(errorStatusCode);
        String errorCode    = context.getString(R.string.code_error_load) + " " + errorStatusCode;
        textViewErrorMessage.setText(errorMessage);
        textViewStatusCodeMessage.setText(errorCode);
        // Sizes are reset to 16 because the search not-found state sets 17 and 14.
        textViewErrorMessage.setTextSize(16f);
        textViewStatusCodeMessage.setTextSize(16f);
        showErrorLoad();
    }

    /**
     * The caller's text replaces the status-code mapping but still gets the default_load_error
     * prefix.
     */
    public void showErrorLoad(int errorStatusCode, String errorMessage) {
        String errorCode    = context.getString(R.string.code_error_load) + " " + errorStatusCode;
        errorMessage        = context.getString(R.string.default_load_error) + errorMessage;
        textViewErrorMessage.setText(errorMessage);
        textViewStatusCodeMessage.setText(errorCode);
        textViewErrorMessage.setTextSize(16f);
        textViewStatusCodeMessage.setTextSize(16f);
        showErrorLoad();
    }

    public void setLoadViewCenterOfContainer(ConstraintLayout containerForLoadView, int viewIdLoadView, int viewIdPlayerView) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(containerForLoadView);

        // The cast requires the error text's parent to be a ConstraintLayout; otherwise a
        // ClassCastException is thrown.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) textViewErrorMessage.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        textViewErrorMessage.setLayoutParams(params);


        // Pinning all four edges to the player's edges centers the load view over the player.
        constraintSet.connect(viewIdLoadView, ConstraintSet.BOTTOM, viewIdPlayerView, ConstraintSet.BOTTOM);
        constraintSet.connect(viewIdLoadView, ConstraintSet.END, viewIdPlayerView, ConstraintSet.END);
        constraintSet.connect(viewIdLoadView, ConstraintSet.START, viewIdPlayerView, ConstraintSet.START);
        constraintSet.connect(viewIdLoadView, ConstraintSet.TOP, viewIdPlayerView, ConstraintSet.TOP);
        containerForLoadView.setConstraintSet(constraintSet);
    }

    public void notFoundSearchView() {
        textViewErrorMessage.setText(context.getResources().getString(R.string.search_not_found_text));
        textViewStatusCodeMessage.setText(context.getResources().getString(R.string.search_not_found_description));
        textViewErrorMessage.setTextSize(17f);
        textViewStatusCodeMessage.setTextSize(14f);
        showSearchViewNotFound();
    }

    public void setOnClickListenerBtnRepeat(View.OnClickListener onClickListener) {
        // Replaces any earlier listener. The progress state is shown before the caller's listener
        // runs, and the listener receives buttonRepeat as its view.
        buttonRepeat.setOnClickListener((view) -> {
            showProgressLoad();
            onClickListener.onClick(buttonRepeat);
        });
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Error state shows the retry button and report link along with both texts.
     */
    private void showErrorLoad() {
        progressBar.setVisibility(View.GONE);
        buttonRepeat.setVisibility(View.VISIBLE);
        textViewErrorMessage.setVisibility(View.VISIBLE);
        textViewStatusCodeMessage.setVisibility(View.VISIBLE);
        textViewWriteDevelop.setVisibility(View.VISIBLE);
    }

    /**
     * Not-found state shows only the two texts; retry and report are hidden.
     */
    private void showSearchViewNotFound() {
        progressBar.setVisibility(View.GONE);
        buttonRepeat.setVisibility(View.GONE);
        textViewWriteDevelop.setVisibility(View.GONE);
        textViewErrorMessage.setVisibility(View.VISIBLE);
        textViewStatusCodeMessage.setVisibility(View.VISIBLE);
    }

    /**
     * 404–406 map to the not-found text and 400–403 to the subscription text. Every other code,
     * such as 0 or 500, maps to the network-check text.
     */
    private String errorStatusCodeToString(int errorStatusCode) {
        String message;
        switch (errorStatusCode) {
            case 404:
            case 405:
            case 406:
                message = context.getResources().getString(R.string.stream_not_found_error); break;
            case 400:
            case 401:
            case 402:
            case 403:
                message = context.getResources().getString(R.string.stream_subscription_error); break;
            default:
                message = context.getResources().getString(R.string.check_network_error); break;
        }
        return message;
    }
}
