/*
 * Shows a horizontal strip of the subscription packs named in its arguments and opens the purchase
 * screen for a tapped pack. newInstance stores the pack names, and onCreate reads them back.
 * onCreateView then filters the host's full pack list down to those names and records each kept
 * pack's index in the full list. Clicks arrive as positions in the filtered list and are mapped
 * through that index list before BuySubscriptionScreen2 is added.
 */
package tv.alnera.limepremium.fragments.subscriptionItems;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.PackData;
import tv.alnera.limepremium.Data.PacksSubs;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.billing.SubsPack;
import tv.alnera.limepremium.fragments.sub.DialogBuySub;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.BuySubscriptionScreen2;
import tv.alnera.limepremium.fragments.subscriptionItems.list.SubsStyleLayoutEnum;
import tv.alnera.limepremium.fragments.subscriptionItems.list.SubscriptionElementsData;
import tv.alnera.limepremium.fragments.subscriptionItems.list.SubscriptionsEmptyPlayerRecyclerViewAdapter;

public class EmptyPlayer extends Fragment implements OnItemClickListener {
    public static final String PACK_NAMES_AVAILABLE_SHOW = "packNamesAvailableShow";
    /**
     * Full-list index for each entry of packDataArrayList, in the same order, so filtered position
     * i maps to positions.get(i).
     */
    private ArrayList<Integer> positions;
    private RecyclerView recyclerViewSubscriptionsHorizontalList;
    private ArrayList<PackData> packDataArrayList;
    private ArrayList<String> names;
    private IDefaultValues defaultValues;
    private TextView title_subs;

    @Override
    public void onAttach(@NonNull Context context) {
        // The host activity must implement IDefaultValues, or this cast throws ClassCastException
        // on attach.
        defaultValues = (IDefaultValues) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are only set by newInstance; with the bare constructor getArguments() returns
        // null and this line throws.
        names = getArguments().getStringArrayList(PACK_NAMES_AVAILABLE_SHOW);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.empty_player_fragment, container, false);
        recyclerViewSubscriptionsHorizontalList = view.findViewById(R.id.recycler_view_subscriptions_horizontal_list);
        packDataArrayList = new ArrayList<>();
        positions = new ArrayList<>();

        PacksSubs.getInstance().setSubPackNames(SubsPack.parseSubsPacksToArrayList());

        // Example: a full list [A, B, C] with names holding the SKUs of B and C gives
        // packDataArrayList [B, C] and positions [1, 2]. If nothing matches, the strip is empty.
        int index = 0;
        for (PackData item : defaultValues.getDefaultValues().getPackDataArrayList()) {
            if (names.contains(item.getSku())) {
                positions.add(index);
                packDataArrayList.add(item);
            }
            index++;
        }

        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerViewSubscriptionsHorizontalList.setLayoutManager(horizontalLayoutManagaer);
        recyclerViewSubscriptionsHorizontalList.setHasFixedSize(true);
        SubscriptionsEmptyPlayerRecyclerViewAdapter adapter = new SubscriptionsEmptyPlayerRecyclerViewAdapter(
                new SubscriptionElementsData.Builder()
                .setSubStyleLayoutEnum(SubsStyleLayoutEnum.EMPTY_PLAYER)
                .setIsTablet(defaultValues.getDefaultValues().isTablet(getActivity()))
                .setContext(getContext())
                .setPackDataArrayList(packDataArrayList)
                .setOnItemClickListener(this)
                .build());
        recyclerViewSubscriptionsHorizontalList.setAdapter(adapter);
        recyclerViewSubscriptionsHorizontalList.setVisibility(View.VISIBLE);
        return view;
    }

    public static EmptyPlayer newInstance(Channel channel) {
        Bundle args = new Bundle();
        args.putStringArrayList(PACK_NAMES_AVAILABLE_SHOW, channel.getPacks());
        EmptyPlayer fragment = new EmptyPlayer();
        fragment.setArguments(args);
        return fragment;
    }

    public static EmptyPlayer newInstance(@NonNull ArrayList<String> packNames) {
        Bundle args = new Bundle();
        args.putStringArrayList(PACK_NAMES_AVAILABLE_SHOW, packNames);
        EmptyPlayer fragment = new EmptyPlayer();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(int position) {
        // Packs with adult flag 1 first show DialogBuySub's adult message, which receives
        // openFragment as its callback; other packs open the purchase screen at once.
        if (packDataArrayList.get(position).getAdult() == 1)
            new DialogBuySub(getContext(), () -> {
                openFragment(position);
            }).adultMessage(position);
        else
            openFragment(position);
    }

    /**
     * Adds rather than replaces and records a back-stack entry, so this fragment stays underneath
     * and Back returns to it. Tapping the first card of [B, C] passes full-list index 1.
     */
    private void openFragment(int position) {
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in,R.anim.fade_out)
                .add(R.id.frame, BuySubscriptionScreen2.newInstance(positions.get(position), "страница плеера"),"buySubscriptionScreen")
                .addToBackStack("buySubscriptionScreen")
                .commit();
    }
}
