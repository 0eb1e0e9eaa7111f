/*
 * Shows a list of channels in a RecyclerView, taking the channel map from Channels.getInstance()
 * and the row id list for its tab from the host activity through IFreshChannelsFragment. onAttach
 * requires the host to implement both IFreshChannelsFragment and IDefaultValues. onCreateView
 * reads the tab id and source from the arguments written by getBundle and builds the adapter with
 * this fragment as click listener and favorite callback. onActivityCreated then observes the
 * activity's telecast data and redraws the list on updates. Tapping a row opens a video fragment
 * for that channel, and subclasses supply the favorite handling.
 */
package tv.alnera.limepremium.ChannelsFolder;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tv.alnera.limepremium.Analytics.EventAppCenter;
import tv.alnera.limepremium.ChannelsFolder.recyclerView.ChannelsRecyclerViewAdapter;
import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.activity.TimeZoneHelper;
import tv.alnera.limepremium.favoriteChannels.ViewModel.FavoritesViewModel;
import tv.alnera.limepremium.fragments.FragmentOperations;
import tv.alnera.limepremium.fragments.channelFragm.ChannelsContainerFragment;
import tv.alnera.limepremium.fragments.mainFragment.BackStackName;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.VideoFragmentTV;
import tv.alnera.limepremium.telecast.TelecastViewModel;

public abstract class ChannelsBaseFragment extends Fragment implements View.OnClickListener, FavClick {
    /**
     * Channel lookup by id, assigned in onCreateView; onClick resolves the tapped row's id through
     * it.
     */
    public LinkedHashMap<Long, Channel> channels;
    protected RecyclerView recyclerView;
    protected ChannelsRecyclerViewAdapter channelsRecyclerViewAdapter;
    private IFreshChannelsFragment iFreshChannelsFragment;

    protected FavoritesViewModel favoritesViewModel;
    /**
     * Row order used by onClick in tab 9999 instead of ids; it starts empty, so taps there do
     * nothing until a subclass fills it.
     */
    protected List<Long> favoriteChannels = new ArrayList<>();

    private TelecastViewModel telecastViewModel;

    private static final String ID_FRG = "ID_FRG";
    private static final String SOURCE = "SOURCE";
    private int idFrg;
    /**
     * Row ids for this tab; search refills this list in place rather than replacing the reference.
     */
    public List<Long> ids;
    protected String source;
    public IDefaultValues defaultValues;

    private TextView helpTextView;

    /**
     * helpTextView is only found at the end of onCreateView, so this and setHelpText throw a
     * NullPointerException if called earlier.
     */
    protected void setHelpVisibility(int visibility) {
        helpTextView.setVisibility(visibility);
    }

    protected void setHelpText(int resId) {
        String string = this.getResources().getString(resId);
        helpTextView.setText(string);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host activity does not implement the
        // interface.
        iFreshChannelsFragment = (IFreshChannelsFragment) context;
        defaultValues = (IDefaultValues) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Scoped to the activity, so every fragment in it gets the same TelecastViewModel
        // instance.
        telecastViewModel = new ViewModelProvider(requireActivity()).get(TelecastViewModel.class);

        // The adapter already exists here because onCreateView runs before onActivityCreated; the
        // observers stop with the view lifecycle.
        telecastViewModel
                .getAllChannelTelecastLiveData()
                .observe(
                        getViewLifecycleOwner(),
                        isUpdated -> {
                            if (isUpdated) {
                                channelsRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                );

        telecastViewModel
                .getChannelTelecastLiveData()
                .observe(
                        getViewLifecycleOwner(),
                        telecastData -> {
                            if (telecastData.isSuccess()) {
                                channelsRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                );
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channels_list, container, false);
        channels = Channels.getInstance().getChannels();

        Bundle bundle = getArguments();
        // Arguments come from getBundle via a subclass newInstance; a fragment created without
        // them gets null here and fails on the first read.
        source = bundle.getString(SOURCE);
        idFrg = bundle.getInt(ID_FRG);
        ids = iFreshChannelsFragment.getIds(idFrg);

        // A null list means the host's tab values are not set up yet, so they are initialized and
        // the ids are requested once more.
        if (ids == null) {
            defaultValues.getDefaultTabValues().initValues(this.getContext());
            ids = iFreshChannelsFragment.getIds(idFrg);
        }

        // The adapter gets the channel map, a time zone built by TimeZoneHelper from the stored
        // time setting and a string resource, and the row ids.
        channelsRecyclerViewAdapter = new ChannelsRecyclerViewAdapter(
                channels,
                TimeZoneHelper.getTimeZone(defaultValues.getDefaultValues().getTime(), getString(R.string.value_time_msk)),
                ids,
                this
        );
        channelsRecyclerViewAdapter.setFavClick(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView = view.findViewById(R.id.recycler_view_channels);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(channelsRecyclerViewAdapter);

        helpTextView = view.findViewById(R.id.dataStateTextView);
        return view;
    }

    /**
     * Packs the tab id and source under the keys onCreateView reads back.
     */
    protected static Bundle getBundle(int idFrg, String source) {
        Bundle bundle = new Bundle();
        bundle.putInt(ID_FRG, idFrg);
        bundle.putString(SOURCE, source);
        return bundle;
    }

    private void updateListItem(Long id) {
        int pos = iFreshChannelsFragment.getIds(idFrg).indexOf(id);
        if (pos == -1) {
            return;
        }
        channelsRecyclerViewAdapter.notifyItemChanged(pos);
    }

    /**
     * With non-null tabIds, ids is reloaded from the host's current list and the adapter gets the
     * tab filter; with null, the list is only redrawn.
     */
    public void search(List<Long> tabIds) {
        if (tabIds != null) {
            ids.clear();
            ids.addAll(iFreshChannelsFragment.getIds(idFrg));
            channelsRecyclerViewAdapter.setTabIds(tabIds);
            channelsRecyclerViewAdapter.notifyDataSetChanged();
        }
        channelsRecyclerViewAdapter.notifyDataSetChanged();
    }

    public void refreshFragment() {
        // May be called before onCreateView has created the adapter, in which case nothing
        // happens.
        if (channelsRecyclerViewAdapter != null) {
            channelsRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The tapped row's position, used as an index into favoriteChannels or ids.
        int idInList = recyclerView.getChildLayoutPosition(view);

        // tab 9999 shows the favorites in their own order
        if (idFrg == 9999) {
            // Returning here keeps get(idInList) from being tried on an empty favorites list.
            if (favoriteChannels.isEmpty()) {
                return;
            }
        }

        // For example, tapping row 2 reads favoriteChannels.get(2) in tab 9999 and ids.get(2) in
        // any other tab.
        long idChannel = idFrg == 9999 ? favoriteChannels.get(idInList) : ids.get(idInList);
        Channel channel = channels.get(idChannel);

        // An id with no entry in the channel map opens nothing.
        if (channel == null) {
            return;
        }

        // Only channels with getAvailable() == 1 are tracked; the source is the saved
        // "lasttabname" preference, or null if none was stored.
        if (channel.getAvailable() == 1) {
            EventAppCenter.centerTrack(getContext(), new EventAppCenter.Builder()
                    .subject("Переход на канал")
                    .channelId(String.valueOf(channel.getId()))
                    .channelName(String.valueOf(channel.getName_ru()))
                    .adsId(true)
                    .deviceId(true)
                    .source(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("lasttabname", null)).build());
        }

        // The container is looked up by tag in the parent manager and may be absent, hence the
        // null check before hiding the keyboard.
        ChannelsContainerFragment channelsContainerFragment = (ChannelsContainerFragment) getParentFragmentManager().
                findFragmentByTag("ChannelsContainerFragment");

        if (channelsContainerFragment != null) {
            channelsContainerFragment.hideKeyboardFrom();
        }

        // Tab 666 is passed on as tab 1.
        int _idFrg = idFrg == 666 ? 1 : idFrg;

        // The video fragment is added only when checkIsNotOpened returns true for its tag, and it
        // goes onto the back stack named BackStackName.TV.id so Back removes it.
        if (FragmentOperations.checkIsNotOpened(this.getActivity().getSupportFragmentManager(), "VideoViewFragment")) {
            this.getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame, VideoFragmentTV.newInstance(idChannel, _idFrg), "VideoViewFragment")
                    .addToBackStack(String.valueOf(BackStackName.TV.id))
                    .commit();
        }
    }

    /**
     * Implemented by the host activity; getIds may return null before the default tab values are
     * initialized, as onCreateView handles.
     */
    public interface IFreshChannelsFragment {
        List<Long> getIds(int idFrg);
    }

    public interface IFavControl {
    }
}
