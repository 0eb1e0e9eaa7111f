/*
 * Shows one category's playlist as a paged grid. Pages load through the view model's playlist
 * LiveData, and each result goes into the base class's loadResponse. The first page fills the
 * list, appends the null footer row and builds the grid, while later pages are inserted before
 * that footer. The adapter asks for more through loadMore, which moves to the next page only after
 * a successful load. An error on the first page fills the whole view with a retry button, and an
 * error on a later page shows in the footer.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.loadStatus.LoadViewHelper;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.MegogoViewModel;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.callBacks.LoadNeedCallBack;

public class PlaylistItemFragment extends PlaylistItemBase implements LoadNeedCallBack {
    private long categoryId;
    private MegogoViewModel megogoViewModel;
    private PlaylistData lastPlaylistData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The category id comes from the fragment arguments under "idCategory" and is read on
        // every creation.
        categoryId = getArguments().getLong("idCategory");
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt(PAGE_NUM);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, so the view model and its LiveData last as long as this
        // fragment instance.
        megogoViewModel = new ViewModelProvider(this).get(MegogoViewModel.class);

        // Every new result, first page or later, goes through loadResponse. A result this instance
        // has already handled is not applied again.
        megogoViewModel.getPlaylistLiveData().observe(getViewLifecycleOwner(), playlistData -> {
            if (playlistData == lastPlaylistData) {
                return;
            }
            lastPlaylistData = playlistData;
            loadResponse(playlistData, savedInstanceState);
        });

        // An empty list means nothing has loaded yet, so the current page is fetched; otherwise
        // the kept items are shown at once without a request.
        if (playlistItems.isEmpty()) {
            megogoViewModel.getPlaylistLiveData().loadPlayList(categoryId, page);
        } else {
            initRecyclerView(savedInstanceState);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movie_fragment_item, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        loadViewHelper = new LoadViewHelper(view, "MplstcategoryID:" + categoryId);
        loadViewHelper.showProgressLoad();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Keeps the last horizontal delta, which calculateSpanCount applies as the scroll
                // position after a column change.
                scrolledPosition = dx;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Runs before the grid exists, so it only sets countGridLayout, which initRecyclerView
        // uses later.
        calculateSpanCount();
        return view;
    }

    @Override
    public void loadMore() {
        // isLoadSuccess gates paging. It is cleared right after a request and set again only by a
        // page with items, so repeated footer binds during a load do not request the page twice.
        if (isLoadSuccess) {
            page++;
            megogoViewModel.getPlaylistLiveData().loadPlayList(categoryId, page);
            isLoadSuccess = false;
        }
    }

    @Override
    public void onLoadAgainClick() {
        super.onLoadAgainClick();
        // Retries the same page number, since loadMore already advanced it before the request that
        // failed.
        megogoViewModel.getPlaylistLiveData().loadPlayList(categoryId, page);
    }

    @Override
    protected void initRecyclerView(Bundle savedInstanceState) {
        super.initRecyclerView(savedInstanceState);
        // Attaches this fragment as the adapter's load-more receiver, then removes the progress
        // view.
        movieRecyclerViewAdapter.setLoadNeedCallBack(this);
        loadViewHelper.hideLoadView();
    }

    @Override
    protected void successLoadPlayList(PlaylistData requestData, Bundle savedInstanceState) {
        // Example of a later page: with 20 items plus the footer, the size is 21 and lastPosition
        // is 20. The new items go in at index 20, the footer moves to the end, and the insert is
        // announced from position 20.
        if (page > 1 && !playlistItems.isEmpty()) {
            int lastPosition = playlistItems.size() - 1;
            this.playlistItems.addAll(playlistItems.size() - 1, requestData.getPlaylist().values());
            recyclerView.getAdapter().notifyItemRangeInserted(lastPosition, requestData.getPlaylist().values().size());
            // The footer is bound again, which asks for the next page while it is still in view.
            recyclerView.getAdapter().notifyItemChanged(playlistItems.size() - 1);
        } else {
            // First page, or an empty list: the items are added, then the null footer row, then
            // the grid is built.
            this.playlistItems.addAll(requestData.getPlaylist().values());
            this.playlistItems.add(null);
            initRecyclerView(savedInstanceState);
        }

        // loadResponse set isLoadSuccess to true before this call, so this clears any error state
        // in the footer.
        movieRecyclerViewAdapter.setErrorLoad(!isLoadSuccess,
                requestData.getStatusCode(), requestData.getErrorMessage());
    }

    @Override
    protected void errorLoadPlaylist(String message, int code) {
        // When the grid exists and a later page failed, the error shows in the footer and the
        // loaded items stay visible; otherwise the whole view shows the error.
        if ((page > 1) && (recyclerView.getAdapter() != null)) {
            loadViewHelper.hideLoadView();
            movieRecyclerViewAdapter.setErrorLoad(true, code, message);
            recyclerView.getAdapter().notifyItemChanged(playlistItems.size() - 1);
        } else {
            loadViewHelper.showErrorLoad(code);
            // The retry button reloads the same page number.
            loadViewHelper.setOnClickListenerBtnRepeat(v -> megogoViewModel.getPlaylistLiveData().loadPlayList(categoryId, page));
        }
    }
}
