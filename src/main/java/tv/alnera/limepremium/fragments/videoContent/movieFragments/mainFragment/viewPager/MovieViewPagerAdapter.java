/*
 * Builds one PlaylistItemFragment per category for a pager, handing each its category title and id
 * through an arguments bundle. The titles list sets the page count and labels, and it grows in
 * step with fragmentList, so addFragment must be called for every page before the pager asks for
 * it. instantiateItem records in fragmentList the fragment the superclass actually attached, which
 * may be one restored from saved state, so later getItem calls return that live instance.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.mainFragment.viewPager;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.PlaylistItemFragment;

public class MovieViewPagerAdapter extends FragmentStatePagerAdapter {
    public static final String TITLE_CATEGORY = "titleCategory";
    public static final String ID_CATEGORY = "idCategory";
    private final List<PlaylistItemFragment> fragmentList = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public MovieViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PlaylistItemFragment fragment = (PlaylistItemFragment) super.instantiateItem(container, position);
        // Remove then re-insert at the same index keeps the list size and page order unchanged
        // while swapping in the attached instance.
        fragmentList.remove(position);
        fragmentList.add(position, fragment);
        return fragment;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Each addFragment call adds one title and one fragment, so this count also bounds valid
        // indexes into fragmentList.
        return titles.size();
    }

    @NonNull
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * The title becomes both the page label and a bundle argument; the id is stored only in the
     * bundle under ID_CATEGORY.
     */
    public void addFragment(String titleCategory, long idCategory) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_CATEGORY, titleCategory);
        bundle.putLong(ID_CATEGORY, idCategory);
        PlaylistItemFragment fragment = new PlaylistItemFragment();
        fragment.setArguments(bundle);
        fragmentList.add(fragment);
        titles.add(titleCategory);
    }
}
