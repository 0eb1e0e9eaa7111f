/*
 * Description page of the movie pager. When the base class delivers loaded data, it builds a
 * header text plus labeled rows for year, genres, countries, age limit and, for non-serials,
 * duration, and shows them through a dedicated adapter. Genre and country ids become names through
 * maps from the config data. After setting the adapter it forces full rebinds, once from a posted
 * task and once more on the first qualifying scroll, and a flag limits the scroll rebind to one
 * per reset.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.ConfigData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.Country;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.Genre;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.DescriptionMovieData;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.ItemDescriptionFragmentBase;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.TimeHelper;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.data.DescriptionData;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.data.DescriptionItemCategory;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.recyclerView.DescriptionRecyclerViewAdapter;

public class DescriptionMovieItemFragmentFragment extends ItemDescriptionFragmentBase {
    /**
     * Guards the scroll-triggered rebind. It is cleared by the posted task and by configuration
     * changes, so one more rebind can happen afterwards.
     */
    boolean isNotifiedLongTextView = false;

    @Override
    protected void initRecyclerView(DescriptionMovieData descriptionMovieData) {
        DescriptionData descriptionData = new DescriptionData.Builder()
                .setDescription(descriptionMovieData.getDescription())
                .setDescriptionItemCategoryList(generateItems(descriptionMovieData, configDataLocal))
                .build();
        DescriptionRecyclerViewAdapter descriptionRecyclerViewAdapter = new DescriptionRecyclerViewAdapter(descriptionData);
        recyclerViewDescription.setAdapter(descriptionRecyclerViewAdapter);
        recyclerViewDescription.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewDescription.getLayoutManager();
                int firstIsComplete = layoutManager.findFirstCompletelyVisibleItemPosition();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Qualifies once some row is fully visible or the first row is at least partly
                // visible. After one rebind the flag blocks further calls until it is reset.
                if ((firstIsComplete != RecyclerView.NO_POSITION || firstVisibleItem == 0) && !isNotifiedLongTextView) {
                    descriptionRecyclerViewAdapter.notifyDataSetChanged();
                    isNotifiedLongTextView = true;
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Posted to run after the list's pending work. It rebinds once and clears the flag first,
        // which re-arms the scroll rebind.
        recyclerViewDescription.post(() -> {
            isNotifiedLongTextView = false;
            descriptionRecyclerViewAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Clearing the flag lets the next scroll after a rotation or similar change trigger
        // another full rebind.
        isNotifiedLongTextView = false;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Row order is fixed: year, genre, country, age, then duration only for non-serials, so a
     * serial gets four rows and a movie five.
     */
    private List<DescriptionItemCategory> generateItems(DescriptionMovieData descriptionMovieData, ConfigData configDataLocal) {
        List<DescriptionItemCategory> descriptionItemCategoryList = new ArrayList<>();
        descriptionItemCategoryList.add(new DescriptionItemCategory(getResources().getString(R.string.year_title_movie), descriptionMovieData.getYear()));
        descriptionItemCategoryList.add(new DescriptionItemCategory(getResources().getString(R.string.genre_title_movie), generateGenres(descriptionMovieData.getGenresIds(), configDataLocal.getGenresMap())));
        descriptionItemCategoryList.add(new DescriptionItemCategory(getResources().getString(R.string.country_title_movie), generateCountries(descriptionMovieData.getCountryIds(), configDataLocal.getCountriesMap())));
        // The age limit gets a plus sign appended, so 16 becomes "16+".
        descriptionItemCategoryList.add(new DescriptionItemCategory(getResources().getString(R.string.age_title_movie), descriptionMovieData.getAgeLimit() + "+"));
        if (!descriptionMovieData.isSerial()) {
            descriptionItemCategoryList.add(new DescriptionItemCategory(getResources().getString(R.string.duration_time_title_movie), generateHour(descriptionMovieData.getDuration())));
        }
        return descriptionItemCategoryList;
    }

    /**
     * Joins names with a comma and space by appending all but the last with a separator, then the
     * last alone. Ids [3, 7] give "name3, name7", and one id gives just its name. Expects at least
     * one id, with each id present in the map.
     */
    private String generateGenres(List<Long> genres, Map<Long, Genre> genresMap) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < genres.size() - 1; i++) {
            sb.append(genresMap.get(genres.get(i)).getGenreName()).append(", ");
        }
        sb.append(genresMap.get(genres.get(genres.size() - 1)).getGenreName());
        return sb.toString();
    }

    /**
     * Same joining as generateGenres, using country names from the countries map.
     */
    private String generateCountries(List<Long> countries, Map<Long, Country> countriesMap) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < countries.size() - 1; i++) {
            sb.append(countriesMap.get(countries.get(i)).getCountryName()).append(", ");
        }
        sb.append(countriesMap.get(countries.get(countries.size() - 1)).getCountryName());
        return sb.toString();
    }

    private String generateHour(long durationSec) {
        return TimeHelper.generateShortTime(durationSec);
    }
}
