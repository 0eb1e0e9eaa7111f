/*
 * Turns the people of a movie into category rows grouped by role. generateMap buckets person names
 * under the display name of their type, generateItemCategory makes one DescriptionItemCategory per
 * bucket with the names joined by generateDescription, and initRecyclerView shows them in a
 * RoleDescriptionsRecyclerViewAdepter or reveals the not-found text when there are none. Display
 * names come from configDataLocal's member type map. Row order follows HashMap key iteration, so
 * it is not fixed.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.roles;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.DescriptionMovieData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.Person;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.ItemDescriptionFragmentBase;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.data.DescriptionItemCategory;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.roles.recyclerView.RoleDescriptionsRecyclerViewAdepter;

public class RoleDescriptionsFragment extends ItemDescriptionFragmentBase {
    private Map<String, List<String>> stringListMap;
    private boolean isTablet;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context is cast to IDefaultValues, so attaching to a context that does not
        // implement it throws ClassCastException.
        isTablet = ((IDefaultValues) context)
                .getDefaultValues()
                .isTablet(getActivity());
    }

    @Override
    protected void initRecyclerView(DescriptionMovieData descriptionMovieData) {
        List<DescriptionItemCategory> items = generateItemCategory(descriptionMovieData);
        // With no people the adapter is never set, and only the not-found text becomes visible.
        if (items.isEmpty()) {
            notFoundTextView.setVisibility(View.VISIBLE);
            return;
        }
        final RoleDescriptionsRecyclerViewAdepter adepter = new RoleDescriptionsRecyclerViewAdepter(items);
        recyclerViewDescription.setAdapter(adepter);
    }

    private List<DescriptionItemCategory> generateItemCategory(DescriptionMovieData data) {
        List<DescriptionItemCategory> descriptionItemCategories = new ArrayList<>();
        // The grouped map is also kept in the field, replacing any map from an earlier call.
        stringListMap = generateMap(data);
        for (String it : stringListMap.keySet())
            descriptionItemCategories.add(new DescriptionItemCategory(it, generateDescription(stringListMap.get(it))));
        return descriptionItemCategories;
    }

    // Groups person names by the display name of their member type
    private Map<String, List<String>> generateMap(DescriptionMovieData data) {
        Map<String, List<String>> stringListMap = new HashMap<>();
        for (Person it : data.getPeopleMap().values()) {
            List<String> peopleList;
            // People whose types map to the same display name share one list, filled in the order
            // the people map yields them.
            if (!stringListMap.containsKey(getTypeName(it.getType()))) peopleList = new ArrayList<>();
            else peopleList = stringListMap.get(getTypeName(it.getType()));
            peopleList.add(it.getName());
            stringListMap.put(getTypeName(it.getType()), peopleList);
        }
        return stringListMap;
    }


    private String generateDescription(List<String> list) {
        StringBuilder description = new StringBuilder();
        // Every name but the last gets a trailing comma and line break, so ["A", "B", "C"] becomes
        // "A,\nB,\nC". The list must hold at least one name, since the last element is read
        // unconditionally; each list from generateMap does.
        for (int i = 0; i < list.size() - 1; i++) {
            description.append(list.get(i)).append(",\n");
        }
        description.append(list.get(list.size() - 1));
        return description.toString();
    }

    /**
     * Looks up the display name for a member type key.
     */
    private String getTypeName(String key) {
        return configDataLocal.getMemberTypesMap().get(key);
    }
}
