/*
 * Shared base for fragments that show a paged grid of playlist items and open a movie fragment
 * when an item is clicked. recyclerView and loadViewHelper are used here but are assigned by
 * subclasses, which also call calculateSpanCount and initRecyclerView. Subclasses pass each loaded
 * PlaylistData to loadResponse, which routes it to their successLoadPlayList or errorLoadPlaylist
 * hooks. A null entry in playlistItems is laid out as a full-width row across all columns. The
 * page number and first visible position survive recreation through the saved state.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.Utils.SizesUtil;
import tv.alnera.limepremium.fragments.FragmentOperations;
import tv.alnera.limepremium.fragments.videoContent.helpers.loadStatus.LoadViewHelper;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.MovieRecyclerViewAdapter;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.callBacks.MovieItemClickCallBack;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie.VideoFragmentMovie;

public abstract class PlaylistItemBase extends Fragment implements MovieItemClickCallBack {
    protected final String SCROLL_POSITION = "scrollPosition";
    protected final String PAGE_NUM = "pageNum";
    protected RecyclerView recyclerView;
    protected LoadViewHelper loadViewHelper;
    /**
     * Column count, set by calculateSpanCount; the span lookup reads it each time, so a null row
     * always covers the full width.
     */
    protected int countGridLayout = 1;
    protected int page = 1;
    /**
     * Set true by loadResponse after a page with items arrives, and false after a failure.
     */
    protected boolean isLoadSuccess;
    protected MovieRecyclerViewAdapter movieRecyclerViewAdapter;
    protected List<PlaylistItem> playlistItems;
    /**
     * Written by subclasses from scroll events and applied as the horizontal scroll after the
     * column count changes.
     */
    protected int scrolledPosition;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // RecyclerView also reports layout passes with dy of zero; only real vertical movement
            // reaches onScrollChanged.
            if (dy != 0) {
                onScrollChanged();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The null check keeps a list the instance already holds instead of replacing it.
        if (playlistItems == null) {
            playlistItems = new ArrayList<>();
        }

        if (savedInstanceState != null) {
            // Restores the page counter so paging continues from where it was before recreation.
            page = savedInstanceState.getInt(PAGE_NUM);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The grid gets its layout manager once the first page has loaded.
        if (recyclerView.getLayoutManager() != null) {
            // The cast relies on initRecyclerView having installed a GridLayoutManager;
            // initRecyclerView scrolls back to this saved position.
            outState.putInt(SCROLL_POSITION,
                    ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        }
        outState.putInt(PAGE_NUM, page);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Detaches the listener added in initRecyclerView before the fragment goes away.
        recyclerView.removeOnScrollListener(onScrollListener);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The screen width changes on rotation, so the column count is recomputed for the new
        // width.
        calculateSpanCount();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLoadAgainClick() {
        // Clears the error state and rebinds the last row, the footer, so it stops showing the
        // error; subclasses add the actual reload.
        movieRecyclerViewAdapter.setErrorLoad(false,
                0, "");
        movieRecyclerViewAdapter.notifyItemChanged(playlistItems.size() - 1);
    }

    @Override
    public void onMovieOpenClick(PlaylistItem movieItem) {
        // The tag check stops a second tap from adding another movie fragment on top of one that
        // is already open.
        if (FragmentOperations.checkIsNotOpened(getActivity().getSupportFragmentManager(), "VideoViewFragment")) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame, VideoFragmentMovie.newInstance(movieItem), "VideoViewFragment")
                    .addToBackStack(null)
                    .commit();
        }
    }

    protected void initRecyclerView(Bundle savedInstanceState) {
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), countGridLayout);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A null item is the footer row and takes every column; each movie takes one
                // column.
                if (playlistItems.get(position) == null) {
                    return countGridLayout;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        movieRecyclerViewAdapter = new MovieRecyclerViewAdapter(getContext(),
                playlistItems);
        movieRecyclerViewAdapter.setMovieItemClickCallBack(this);
        recyclerView.setAdapter(movieRecyclerViewAdapter);
        recyclerView.addOnScrollListener(onScrollListener);

        if (savedInstanceState != null) {
            // Scrolls back to the first visible item saved in onSaveInstanceState.
            recyclerView.scrollToPosition(savedInstanceState.getInt(SCROLL_POSITION));
        }
    }

    protected void calculateSpanCount() {
        int itemDpSize = 150;
        float countWidthItems = SizesUtil.calculateDpToPx(getContext(), itemDpSize);
        double widthScreenDouble = SizesUtil.getDisplayWidth(getContext()) / countWidthItems;
        // Example: if 150 dp converts to 300 px and the display is 1080 px wide, then 1080 / 300 =
        // 3.6, which is floored to 3 columns.
        countGridLayout = (int) Math.floor(widthScreenDouble);
        // A display narrower than one item would give 0 columns, which GridLayoutManager rejects,
        // so the count is raised to 1.
        if (countGridLayout == 0) {
            countGridLayout = 1;
        }
        // Before initRecyclerView there is no adapter or grid manager, and initRecyclerView later
        // builds the manager with countGridLayout.
        if (recyclerView.getAdapter() != null) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(countGridLayout);
            recyclerView.setScrollX(scrolledPosition);
        }
    }

    protected void loadResponse(PlaylistData requestData, Bundle savedInstanceState) {
        loadViewHelper.hideLoadView();
        // Three outcomes are handled: a successful page with items, a successful empty page, and
        // anything else.
        if (requestData.isSuccess() && (requestData.getPlaylist() != null) && !requestData.getPlaylist().isEmpty()) {
            isLoadSuccess = true;
            successLoadPlayList(requestData, savedInstanceState);
        } else if ((requestData.getPlaylist() != null) && requestData.isSuccess()) {
            if (playlistItems.size() > 0) {
                playlistItems.remove(playlistItems.size() - 1);
                movieRecyclerViewAdapter.notifyDataSetChanged();
            }
        } else {
            // Reached on failure and also on a success with no playlist at all; the reason goes to
            // the load view, and the subclass decides how to show it.
            isLoadSuccess = false;
            loadViewHelper.setReason(requestData.getErrorMessage());
            errorLoadPlaylist(requestData.getErrorMessage(), requestData.getStatusCode());
        }
    }

    protected abstract void successLoadPlayList(PlaylistData requestData, Bundle savedInstanceState);
    protected abstract void errorLoadPlaylist(String message, int code);
    /**
     * Empty by default; called for each vertical scroll of the grid.
     */
    protected void onScrollChanged() {}
}
