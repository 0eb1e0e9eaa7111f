/*
 * Shows a cancelable dialog with no title bar that lists season names vertically and passes the
 * tapped row's position to a listener the caller supplies. Call init once after construction. It
 * sets the content view, fills the list from the season map's values in that collection's
 * iteration order, wires the close button to dismiss, and sizes the window. The position handed to
 * the listener is an index into that same title order. invalidateDialog re-applies only the window
 * width, for example after an orientation change, and leaves the list untouched.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.Utils.SizesUtil;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.DescriptionMovieData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.SeasonData;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.dialog.recycler.SeasonSelectRecyclerViewAdapter;

public class SerialSelectDialog extends Dialog {

    /**
     * Picks the 0.6 (tablet) or 0.98 (phone) share of the display dimension in getWidth.
     */
    boolean isTablet;

    public SerialSelectDialog(@NonNull Context context, boolean isTablet) {
        super(context);
        this.isTablet = isTablet;
    }

    public void init(int orientation, DescriptionMovieData descriptionMovieData, SeasonClickListener clickListener) {
        setCancelable(true);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.serial_select_dialog);
        // The titles follow the iteration order of the map's values, so listener positions mean
        // indexes in that order, not season numbers.
        initRecycler(findViewById(R.id.selector_season_recycler_view), createSeasonItemNames(descriptionMovieData.getSeasonMap().values()), clickListener);
        findViewById(R.id.button_close).setOnClickListener(view -> dismiss());
        // Height wraps the content and only the width is computed, from the orientation passed in.
        getWindow().setLayout(getWidth(orientation), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Recomputes the width for the new orientation without rebuilding the adapter or rebinding the
     * listener.
     */
    public void invalidateDialog(int orientation) {
        getWindow().setLayout(getWidth(orientation), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initRecycler(RecyclerView recyclerView, List<String> seasonTitles, SeasonClickListener clickListener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SeasonSelectRecyclerViewAdapter seasonSelectRecyclerViewAdapter = new SeasonSelectRecyclerViewAdapter(seasonTitles);
        seasonSelectRecyclerViewAdapter.setSeasonClickListener(clickListener);
        recyclerView.setAdapter(seasonSelectRecyclerViewAdapter);
    }

    // In portrait the width is taken from the display width, otherwise from the display height
    private int getWidth(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // For example, if getDisplayWidth returns 1080, a phone gets (int)(1080 * 0.98) = 1058
            // and a tablet gets (int)(1080 * 0.6) = 648. The cast truncates toward zero.
            return isTablet ? (int) (SizesUtil.getDisplayWidth(getContext()) * 0.6) : (int) (SizesUtil.getDisplayWidth(getContext()) * 0.98);
        } else {
            return isTablet ? (int) (SizesUtil.getDisplayHeight(getContext()) * 0.6) : (int) (SizesUtil.getDisplayHeight(getContext()) * 0.98);
        }
    }

    /**
     * Copies each season's name into a new list in iteration order. An empty collection yields an
     * empty list, and the dialog then shows no rows.
     */
    private List<String> createSeasonItemNames(Collection<SeasonData> collection) {
        List<String> titles = new ArrayList<>();
        for (SeasonData seasonData : collection) {
            titles.add(seasonData.getSeasonName());
        }
        return titles;
    }
}
