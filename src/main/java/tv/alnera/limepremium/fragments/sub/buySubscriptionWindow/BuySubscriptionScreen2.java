/*
 * Shows purchase details for one pack and starts its purchase through BillingViewModel's
 * subscriber. The pack is chosen by a position argument into the host activity's pack list. The
 * list is read in onAttach, arguments in onCreate, and SKU details in onCreateView. The channel
 * list is built later on a posted Handler callback. Its items are a card carrying trial days, then
 * one item per pack channel known to Channels, then a text offer item. The buy button is hidden
 * for paid packs, and it shows a toast when no SKU details exist.
 */
package tv.alnera.limepremium.fragments.sub.buySubscriptionWindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tv.alnera.androidbillingmodule.service.SkuDetailData;
import tv.alnera.limepremium.Analytics.EventAppCenter;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.Data.PackData;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.billing.MVVM.BillingViewModel;
import tv.alnera.limepremium.billing.SkuParamParser;
import tv.alnera.limepremium.fragments.ToolbarManager;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.BuySubscriptionScreenRecyclerViewAdapter;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.ItemValue;
import tv.alnera.limepremium.themeHelper.StatusBarChanger;

public class BuySubscriptionScreen2 extends Fragment {

    /**
     * Bundle keys written by newInstance and read in onCreate; both sides use these constants, so
     * the key strings stay in step.
     */
    public static final String POSITION = "position";
    public static final String SOURCE = "sourse";
    private ArrayList<PackData> packDataArrayList;
    private BillingViewModel billingViewModel;
    private Button buttonBuySubscription;
    /**
     * Index into packDataArrayList; it stays 0 when no arguments were set.
     */
    private int position;
    private RecyclerView recyclerViewSubscribeChannels;
    /**
     * Null when billing has no details for the pack's SKU. The buy button checks this before
     * subscribing.
     */
    private SkuDetailData skuDetailData;
    private IDefaultValues defaultValues;

    public BuySubscriptionScreen2() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        defaultValues = (IDefaultValues) context;
        // Leaves fullscreen and shows the status bar as soon as the fragment attaches; this class
        // never restores either.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        new StatusBarChanger().setVisibleStatusBar(getActivity());

        // A fresh read of the host list. The position passed in was taken from the caller's list,
        // so both lists must agree in order and size.
        packDataArrayList = defaultValues.getDefaultValues().getPackDataArrayList();

        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // source stays empty without arguments. With arguments, getString returns null if the key
        // is absent.
        String source = "";
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
            source = getArguments().getString(SOURCE);
        }

        // Every get(position) here throws IndexOutOfBoundsException if position is outside the
        // list. The SKU is sent as both packageID and packageSKU.
        EventAppCenter.centerTrack(getContext(), new EventAppCenter.Builder()
                .subject("Просмотр деталей подписки")
                .packageID(packDataArrayList.get(position).getSku())
                .packageName(packDataArrayList.get(position).getName())
                .packagePrice(packDataArrayList.get(position).getPrice())
                .packageSKU(packDataArrayList.get(position).getSku())
                .source(source)
                .build());

        // Scoped to the activity, so the subscriber and any SKU details it already loaded are
        // shared.
        billingViewModel = new ViewModelProvider(requireActivity()).get(BillingViewModel.class);

        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_packet_fragment2, container, false);
        // Making the root clickable consumes taps, so they don't reach the fragment that
        // clickBuyListener left underneath.
        view.setOnClickListener(view1 -> {
        });

        recyclerViewSubscribeChannels = view.findViewById(R.id.recycler_view_subscribe_channels);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        ToolbarManager.createDefaultToolbarWithBackBtn(getActivity(), toolbar, "");

        buttonBuySubscription = (Button) view.findViewById(R.id.button_buy_subscription);

        // Read once per view creation. If billing loads the details later, this field still holds
        // null until the view is recreated.
        skuDetailData = billingViewModel.getSubscriber().getSkuDetailData(packDataArrayList.get(position).getSku());

        setTextSubscriptionButton();
        setVisibitityButton();

        buttonBuySubscription.setOnClickListener(v -> {
            if (skuDetailData == null) {
                Toast.makeText(getActivity(), R.string.subscriptions_are_not_available, Toast.LENGTH_LONG).show();
            } else {
                billingViewModel.getSubscriber().subscribe(packDataArrayList.get(position).getSku());
            }
        });

        // Posting defers list setup to a later main-loop pass, after onCreateView returns.
        // initRecyclerView skips the adapter if the fragment has lost its activity by then.
        new Handler().post(() -> initRecyclerView());

        return view;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerViewSubscribeChannels.setLayoutManager(layoutManager);
        recyclerViewSubscribeChannels.setHasFixedSize(true);

        if (getActivity() != null) {
            BuySubscriptionScreenRecyclerViewAdapter buySubscriptionScreenRecyclerViewAdapter =
                    new BuySubscriptionScreenRecyclerViewAdapter(
                            getContext(),
                            generateList(),
                            defaultValues.getDefaultValues().isTablet(getActivity()),
                            getResources().getDisplayMetrics().density,
                            packDataArrayList.get(position)
                    );

            recyclerViewSubscribeChannels.setAdapter(buySubscriptionScreenRecyclerViewAdapter);
        }
    }

    /**
     * Example: a pack with channels [5, 9], where only 5 is present in Channels, yields three
     * items: the card, channel 5 and the text offer.
     */
    private ArrayList<ItemValue> generateList() {
        ArrayList<ItemValue> list = new ArrayList<>();
        PackData packData = packDataArrayList.get(position);

        // Stays 0 without SKU details. Otherwise SkuParamParser derives it from the SKU's
        // free-trial period.
        int promoDays = 0;
        if (billingViewModel.getSubscriber().getSkuDetailData(packDataArrayList.get(position).getSku()) != null) {
            promoDays = SkuParamParser.getPromoDays(billingViewModel.getSubscriber().getSkuDetailData(packDataArrayList.get(position).getSku()).getFreeTrialPeriod());
        }

        list.add(new ItemValue(0L, packData, ItemEnum.CARD_VIEW, promoDays));

        for (int i = 0; i < packData.getChannels().length; i++) {
            // Channels are checked per iteration, so unknown ids and a null channel map both
            // produce no channel items.
            if (Channels.getInstance().getChannels() != null &&
                    Channels.getInstance().getChannels().get(packData.getChannels()[i]) != null) {
                list.add(new ItemValue(packData.getChannels()[i], packData, ItemEnum.DEFAULT));
            }
        }

        list.add(new ItemValue(0L, packData, ItemEnum.TEXT_OFFER_VIEW));

        return list;
    }

    private void setTextSubscriptionButton() {
        // Only packs with id 113 or 118 get the free-trial label; every other pack keeps the
        // layout's button text.
        if (packDataArrayList.get(position).getId() == 113L || packDataArrayList.get(position).getId() == 118L) {
            buttonBuySubscription.setText(R.string.try_for_free_14_days);
        }
    }

    private void setVisibitityButton() {
        // For packs whose getPaid() is true the button is removed from the layout, leaving no
        // purchase action on this screen.
        if (packDataArrayList.get(position).getPaid()) {
            buttonBuySubscription.setVisibility(View.GONE);
        }
    }

    public static BuySubscriptionScreen2 newInstance(int position, String source) {
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putString(SOURCE, source);
        BuySubscriptionScreen2 fragment = new BuySubscriptionScreen2();
        fragment.setArguments(args);
        return fragment;
    }

}
