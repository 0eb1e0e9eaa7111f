/*
 * Shows a paged movie list in which a null entry stands for the loading footer. getItemViewType
 * maps null to the progress type, and binding that footer both asks the load callback for the next
 * page and draws it as a spinner or an error, using the state stored by setErrorLoad. Real items
 * go to a movie holder together with the shared logo loader and the click callback.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.callBacks.LoadNeedCallBack;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.callBacks.MovieItemClickCallBack;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.viewHolder.DefaultViewHolder;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.viewHolder.MovieViewHolder;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.viewHolder.ProgressViewHolder;

public class MovieRecyclerViewAdapter extends RecyclerView.Adapter<DefaultViewHolder> {

    /**
     * Type for non-null items; any other type value passed to onCreateViewHolder creates the
     * progress holder.
     */
    private final int VIEW_DEFAULT = 1;
    public static final int VIEW_PROGRESS = 2;

    /**
     * Only the reference is stored, so the owner's later changes to this list show once it calls a
     * notify method; a null entry at any position marks the footer.
     */
    private final List<PlaylistItem> playlistItems;
    private final LogoMng logoMng;
    private LoadNeedCallBack loadNeedCallBack;
    private MovieItemClickCallBack movieItemClickCallBack;
    private boolean isError = false;
    /**
     * statusCode and errorMessage only matter while isError is true; they reach the footer holder
     * on its next bind.
     */
    private int statusCode;
    private String errorMessage;

    public MovieRecyclerViewAdapter(Context context, List<PlaylistItem> items) {
        playlistItems = items;
        logoMng = new LogoMng(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (playlistItems.get(position) == null) {
            return VIEW_PROGRESS;
        }
        return VIEW_DEFAULT;
    }

    @NonNull
    @Override
    public DefaultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_DEFAULT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_recycler_view_item, parent, false);
            return new MovieViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_new_load_progress, parent, false);
            return new ProgressViewHolder(view, parent.getContext());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultViewHolder holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            // Binding the footer is what drives paging: the load callback must be set before a
            // null entry is shown, and this runs again each time the footer is rebound.
            loadNeedCallBack.loadMore();
            holder.onBind(isError, movieItemClickCallBack, statusCode, errorMessage);
        } else {
            holder.onBind(playlistItems.get(position), logoMng, movieItemClickCallBack);
        }
    }

    public void setLoadNeedCallBack(LoadNeedCallBack callBack) {
        loadNeedCallBack = callBack;
    }

    public void setMovieItemClickCallBack(MovieItemClickCallBack callBack) {
        movieItemClickCallBack = callBack;
    }

    /**
     * Stores footer state only; the caller must notify the footer's position for it to be redrawn,
     * as the search fragment does with notifyItemChanged.
     */
    public void setErrorLoad(boolean isError, int statusCode, String errorMessage) {
        this.isError = isError;
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public int getItemCount() {
        return playlistItems.size();
    }
}
