/*
 * Draws the list footer either as a spinner or as an error with a retry button, through a
 * LoadViewHelper built on the footer view; the adapter passes its current error state on each
 * bind.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.loadStatus.LoadViewHelper;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.callBacks.MovieItemClickCallBack;

public class ProgressViewHolder extends DefaultViewHolder {

    private LoadViewHelper loadViewHelper;
    private final Button buttonRepeat;
    private final Context context;

    public ProgressViewHolder(View itemView, Context context) {
        super(itemView);
        buttonRepeat = itemView.findViewById(R.id.button_load_again);
        this.context = context;

        loadViewHelper = new LoadViewHelper(itemView, "loadMoreItems MPlst");
    }

    @Override
    public void onBind(boolean isError, MovieItemClickCallBack repeatCallBack, int statusCode, String errorMessage) {
        // The listener is replaced on each bind and checks for a null callback, so a footer bound
        // before a click callback is set ignores taps.
        buttonRepeat.setOnClickListener(v -> {
            if (repeatCallBack != null) {
                repeatCallBack.onLoadAgainClick();
            }
        });

        if (isError) {
            // Sets the message first, then shows the error state for the status code; the
            // fragment's full-screen error follows the same order.
            loadViewHelper.setReason(errorMessage);
            loadViewHelper.showErrorLoad(statusCode);
        } else {
            loadViewHelper.showProgressLoad();
        }
        super.onBind(isError, repeatCallBack, statusCode, errorMessage);
    }
}
