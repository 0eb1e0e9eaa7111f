/*
 * Runs movie search. Typed text filters the history list, and a search starts on the keyboard's
 * search key, on a history tap, or after a 500 ms pause when no history entry matches and at least
 * two characters are typed. Responses from the view model's search LiveData go to loadResponse or
 * to the error and not-found handlers. successLoadPlayList fills playlistItems and keeps a null
 * footer as its last entry, so binding that footer calls loadMore. page, text and isLoadSuccess
 * are shared by loadNewContent, loadMore, the retry paths and the result handlers.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.search;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.backPressed.OnBackPressedViewModel;
import tv.alnera.limepremium.fragments.videoContent.helpers.loadStatus.LoadViewHelper;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.MegogoViewModel;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.PlaylistItemBase;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.callBacks.LoadNeedCallBack;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.search.history.SearchHistoryItemClickListener;

public class SearchPlaylistFragment extends PlaylistItemBase implements TextWatcher, LoadNeedCallBack, SearchHistoryItemClickListener {

    private ImageView closeBtn;
    private EditText searchEditText;
    private OnBackPressedViewModel onBackPressedViewModel;
    private InputMethodManager imm;
    private Handler handler;

    private SearchHistoryView searchHistoryView;
    private View view;
    private String text;
    private MegogoViewModel megogoViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate and before onCreateView, which passes imm to the history
        // view and uses it in the listeners.
        imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
        handler = new Handler();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        megogoViewModel = new ViewModelProvider(requireActivity()).get(MegogoViewModel.class);
        onBackPressedViewModel = new ViewModelProvider(requireActivity()).get(OnBackPressedViewModel.class);

        // A positive total means there are items to show. Otherwise a failed request shows an
        // error with the response's reason, and a successful empty answer shows the not-found
        // view.
        megogoViewModel.getSearchPlaylistLiveData().observe(getViewLifecycleOwner(), playlistData -> {
            if (playlistData.getTotal() > 0) {
                loadResponse(playlistData, savedInstanceState);
            } else if (!playlistData.isSuccess()) {
                loadViewHelper.setReason(playlistData.getErrorMessage());
                errorLoadPlaylist("Не найдено", playlistData.getStatusCode());
            } else {
                notFoundItems();
            }
        });

        megogoViewModel.getSearchHistoryLiveData().observe(getViewLifecycleOwner(), searchHistoryData -> {
            if (searchHistoryData.isSuccess()) {
                searchHistoryView.initData(searchHistoryData.getTextArray());
            }
        });
        // Requests the stored history; a successful answer replaces both history lists.
        megogoViewModel.getSearchHistoryLiveData().loadHistorySearch();

        // The adapter is set up only while no items are held; the override below also registers
        // this fragment for loadMore.
        if (playlistItems.isEmpty()) {
            initRecyclerView(savedInstanceState);
        }

        super.onActivityCreated(savedInstanceState);
    }

    public static SearchPlaylistFragment newInstance() {
        return new SearchPlaylistFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_movie_fragment, container, false);
        // An empty listener makes the root clickable, so taps on blank areas stop here instead of
        // reaching views underneath.
        view.setOnClickListener(v -> {

        });

        loadViewHelper = new LoadViewHelper(view, "Msearch");

        searchHistoryView = new SearchHistoryView(imm, view);
        searchHistoryView.init(getContext(), this);

        recyclerView = view.findViewById(R.id.recycler_view);
        searchEditText = view.findViewById(R.id.edit_text_movie);
        closeBtn = view.findViewById(R.id.image_view_close);

        searchEditText.addTextChangedListener(this);
        searchEditText.requestFocus();
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only a non-empty query is sent. Returning true consumes the action, while false
            // leaves other actions and an empty box to the keyboard.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && searchEditText.getText().length() != 0) {
                loadNewContent(searchEditText.getText().toString(), searchEditText.getText().length() == 1);
                searchHistoryView.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
            return false;
        });
        searchEditText.setOnClickListener(v -> {
            recyclerView.stopScroll();
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
            searchHistoryView.setVisibility(View.VISIBLE);
        });

        searchEditText.setOnTouchListener((v, event) -> {
            // Undoes setFocusable(false) from onMovieOpenClick so the box can take focus again;
            // returning false lets the normal touch handling run.
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            return false;
        });
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        closeBtn.setOnClickListener(v -> {
            // Clearing the text fires onTextChanged, which empties the results and hides this
            // button.
            searchEditText.getText().clear();
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
            searchHistoryView.setVisibility(View.VISIBLE);
        });

        view.findViewById(R.id.back_button).setOnClickListener(v -> {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            onBackPressedViewModel.onBackPressed(false);
        });

        calculateSpanCount();

        return view;
    }

    @Override
    public void onDestroy() {
        // Drops any pending debounced search so it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        searchEditText.removeTextChangedListener(this);
        searchHistoryView.destroy();
        megogoViewModel.clearLiveData();
        megogoViewModel.clearSearchLiveData();
        super.onDestroy();
    }

    @Override
    protected void initRecyclerView(@Nullable Bundle savedInstanceState) {
        super.initRecyclerView(savedInstanceState);
        movieRecyclerViewAdapter.setLoadNeedCallBack(this);
        loadViewHelper.hideLoadView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() != 0) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            // An empty box clears the results at once instead of waiting for a search.
            playlistItems.clear();
            movieRecyclerViewAdapter.notifyDataSetChanged();
            closeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Debounce: each edit cancels the search scheduled by the previous one. Typing "ma" and
        // then "mat" within 500 ms runs only the "mat" search, 500 ms after the last key. A single
        // character, or text that still matches a history entry, schedules nothing, which leaves
        // the user to pick from history or press search.
        handler.removeCallbacksAndMessages(null);

        searchHistoryView.filter(s.toString());

        if (searchHistoryView.isSearchHistoryEmpty() && s.length() > 1) {
            handler.postDelayed(() -> loadNewContent(s.toString(), false), 500);
        }
    }

    @Override
    public void onMovieOpenClick(PlaylistItem item) {
        // Takes focus away from the box before hiding the keyboard; the touch listener set in
        // onCreateView makes it focusable again.
        searchEditText.setFocusable(false);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.onMovieOpenClick(item);
    }

    @Override
    protected void errorLoadPlaylist(String message, int statusCode) {
        // After the first page, and with an adapter attached, the error is shown in the footer.
        // The last entry is the null footer, so only that row is redrawn. Example: on page 3 with
        // 41 entries, row 40 switches from the spinner to the error.
        if (page > 1 && recyclerView.getAdapter() != null) {
            loadViewHelper.hideLoadView();
            movieRecyclerViewAdapter.setErrorLoad(true, statusCode, message);
            recyclerView.getAdapter().notifyItemChanged(playlistItems.size() - 1);
        } else {
            // On the first page, the whole list is cleared and the full-screen error's retry
            // button repeats the stored query for the current page.
            loadViewHelper.showErrorLoad(statusCode);
            playlistItems.clear();
            movieRecyclerViewAdapter.notifyDataSetChanged();
            loadViewHelper.setOnClickListenerBtnRepeat(view -> megogoViewModel.getSearchPlaylistLiveData().searchPlaylist(text, page, text.length() == 1));
        }
    }

    @Override
    protected void successLoadPlayList(PlaylistData playlistData, Bundle savedInstanceState) {
        if (page > 1) {
            // Later pages are inserted before the trailing null so the footer stays last: [a, b,
            // null] plus [c, d] becomes [a, b, c, d, null].
            playlistItems.addAll(playlistItems.size() - 1,
                    playlistData.getPlaylist().values());
            movieRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            playlistItems.clear();
            playlistItems.addAll(playlistData.getPlaylist().values());
            // The null entry becomes the loading footer, and binding it asks for page 2.
            playlistItems.add(null);

            if (movieRecyclerViewAdapter != null) {
                movieRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                initRecyclerView(savedInstanceState);
            }
        }
        // The footer shows an error when isLoadSuccess is false and the spinner otherwise.
        movieRecyclerViewAdapter.setErrorLoad(!isLoadSuccess, playlistData.getStatusCode(), playlistData.getErrorMessage());
    }

    @Override
    public void loadMore() {
        // Guards against repeated footer binds: only one page request is sent until isLoadSuccess
        // becomes true again, and text is the query stored by loadNewContent.
        if (isLoadSuccess) {
            page++;
            megogoViewModel.getSearchPlaylistLiveData().searchPlaylist(text, page, text.length() == 1);
            isLoadSuccess = false;
        }
    }

    @Override
    public void onLoadAgainClick() {
        super.onLoadAgainClick();
        // Repeats the request for the same page, which loadMore had already advanced before the
        // failure.
        megogoViewModel.getSearchPlaylistLiveData().searchPlaylist(text, page, text.length() == 1);
    }

    @Override
    protected void onScrollChanged() {
        super.onScrollChanged();
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        searchHistoryView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(String menuValue) {
        // setText runs the TextWatcher, but the chosen entry matches itself in the history filter.
        // As a result afterTextChanged schedules no delayed search, and only the direct
        // loadNewContent call below runs.
        searchEditText.setText(menuValue);
        searchEditText.setSelection(menuValue.length());

        searchHistoryView.setVisibility(View.GONE);

        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        searchHistoryView.filter(menuValue);
        loadNewContent(menuValue, menuValue.length() == 1);
    }

    private void notFoundItems() {
        playlistItems.clear();
        movieRecyclerViewAdapter.notifyDataSetChanged();
        loadViewHelper.notFoundSearchView();
    }

    private void loadNewContent(String queryText, boolean isOneChar) {
        // Starts a fresh query: page goes back to 1, the query joins the history, and any request
        // still running is cancelled before the new one is sent.
        page = 1;
        searchHistoryView.addNewWordToDefaultArray(queryText);
        megogoViewModel.getSearchPlaylistLiveData().cancelRequestSearch();
        megogoViewModel.getSearchPlaylistLiveData().searchPlaylist(queryText, page, isOneChar);
        loadViewHelper.showProgressLoad();
        // Saved for loadMore and the retry handlers, which reuse it with the current page.
        text = queryText;
    }
}
