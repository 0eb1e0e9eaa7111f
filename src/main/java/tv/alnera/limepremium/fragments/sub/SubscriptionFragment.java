/*
 * Shows the subscription packs in a ViewPager2, fed from the pack list of the host activity, which
 * must implement IDefaultValues. Tapping a pack records its position. Adult packs first pass
 * through DialogBuySub's age prompt, which calls back into clickBuyListener; other packs go to
 * clickBuyListener directly. clickBuyListener adds BuySubscriptionScreen2 for that position over
 * R.id.frame. When LoadViewModel reports a successful playlist update, refreshUI reloads the list
 * into the shared SubscriptionElementsData and pops any open purchase screen.
 */
package tv.alnera.limepremium.fragments.sub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import tv.alnera.limepremium.Analytics.EventAppCenter;
import tv.alnera.limepremium.Data.PackData;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.fragments.FragmentOperations;
import tv.alnera.limepremium.fragments.mainFragment.mvvm.OpenFragmentViewModel;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.BuySubscriptionScreen2;
import tv.alnera.limepremium.fragments.subscriptionItems.OnItemClickListener;
import tv.alnera.limepremium.fragments.subscriptionItems.list.SubsStyleLayoutEnum;
import tv.alnera.limepremium.fragments.subscriptionItems.list.SubscriptionElementsData;
import tv.alnera.limepremium.fragments.subscriptionItems.list.viewPager.SubViewPager2Adapter;
import tv.alnera.limepremium.networkConnections.MVVM.viewModel.LoadViewModel;
import tv.alnera.limepremium.networkConnections.NetworkResponse;

public class SubscriptionFragment extends Fragment implements IClickBuy, OnItemClickListener {

    private static final String WEB_VIEW = "webView";

    private IDefaultValues defaultValues;

    /**
     * Index of the last tapped pack. clickBuyListener reads it, so onClick must set it first; it
     * is 0 until any tap.
     */
    private int position;

    private ArrayList<PackData> packDataArrayList;
    private SubscriptionElementsData subscriptionElementsData;

    private ViewPager2 viewPager2;
    private View view;

    private OpenFragmentViewModel openFragmentViewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // IDefaultValues.
        defaultValues = (IDefaultValues) context;
        packDataArrayList = defaultValues.getDefaultValues().getPackDataArrayList();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Both view models are scoped to the activity, so they are the same instances other
        // fragments of that activity get.
        LoadViewModel loadViewModel = new ViewModelProvider(requireActivity()).get(LoadViewModel.class);
        openFragmentViewModel = new ViewModelProvider(requireActivity()).get(OpenFragmentViewModel.class);

        // Uses the view lifecycle owner, which exists here because onActivityCreated runs after
        // onCreateView. Only successful responses refresh the list; failures are ignored.
        loadViewModel.getUpdatePlayListLiveData().observe(getViewLifecycleOwner(), (Observer<NetworkResponse>) orAccess -> {
            if (orAccess.isSuccess()) {
                refreshUI();
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Logs one screen-view analytics event per fragment creation.
        EventAppCenter.centerTrack(getContext(), new EventAppCenter.Builder()
                .subject("Просмотр экрана")
                .activityName("Страница подписки")
                .build());
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.subscription_fragment, container, false);
        // Setting a listener, even an empty one, makes the view clickable, so taps on it are
        // consumed.
        view.findViewById(R.id.textView).setOnClickListener(view1 -> {
        });
        viewPager2 = (ViewPager2) view.findViewById(R.id.viewpager2);

        // Kept in a field so refreshUI can swap the list on the same object the adapter was built
        // with.
        subscriptionElementsData = new SubscriptionElementsData.Builder()
                .setContext(getContext())
                .setIsTablet(defaultValues.getDefaultValues().isTablet(getActivity()))
                .setPackDataArrayList(packDataArrayList)
                .setSubStyleLayoutEnum(SubsStyleLayoutEnum.SUBSCRIPTIONS)
                .setOnItemClickListener(this)
                .build();

        viewPager2.setAdapter(new SubViewPager2Adapter(subscriptionElementsData));

        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Waits for the next layout pass after the configuration change so the adapter rebinds
        // with the new dimensions. It then unregisters itself so it fires only once per change.
        // view must already be inflated.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager2.getAdapter().notifyDataSetChanged();
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void clickBuyListener() {
        // Uses add rather than replace, so this fragment stays underneath. The
        // "buySubscriptionScreen" back-stack name is what refreshUI uses to remove it.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .add(R.id.frame, BuySubscriptionScreen2.newInstance(position, "Страница подписки") , "buySubscriptionScreen")
                .addToBackStack("buySubscriptionScreen")
                .commit();
    }

    public void refreshUI() {
        packDataArrayList = defaultValues.getDefaultValues().getPackDataArrayList();
        // Without an attached adapter only the field is updated. Otherwise the shared data object
        // gets the new list and the pager rebinds.
        if (viewPager2.getAdapter() != null) {
            subscriptionElementsData.setPackDataArrayList(packDataArrayList);
            viewPager2.getAdapter().notifyDataSetChanged();
        }
        // Pops the purchase screen by its back-stack name, so after a playlist update the user
        // lands on the refreshed list.
        FragmentOperations.clearFragmentFromBackStackByName(getActivity().getSupportFragmentManager(), "buySubscriptionScreen");
    }

    public static SubscriptionFragment newInstance() {
        return new SubscriptionFragment();
    }

    @Override
    public void onClick(int position) {
        // Example: tapping index 2 whose getAdult() is 1 stores 2 and shows the age prompt.
        // Confirming it opens BuySubscriptionScreen2.newInstance(2, ...). Any other adult value
        // skips the prompt.
        this.position = position;

        if (packDataArrayList.get(position).getAdult() == 1)
            new DialogBuySub(getContext(), this).adultMessage(position);
        else
            clickBuyListener();
    }

}
