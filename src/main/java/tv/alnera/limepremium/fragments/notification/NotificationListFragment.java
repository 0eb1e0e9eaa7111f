/*
 * Lists scheduled program notifications sorted by start time and cancels one when its row is
 * tapped. onCreateView builds the toolbar and an adapter around this fragment's own alarmDataList.
 * onActivityCreated, which runs once the view exists, then observes the activity-scoped
 * AlarmNotificationViewModel map. Each emission refills the list with the map's values sorted by
 * TimesComparator and redraws the adapter. A tap maps its position back into that same list to
 * find the alarm to cancel.
 */
package tv.alnera.limepremium.fragments.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.alarmNotification.AlarmData;
import tv.alnera.limepremium.alarmNotification.MVVM.AlarmNotificationViewModel;
import tv.alnera.limepremium.fragments.ToolbarManager;
import tv.alnera.limepremium.fragments.notification.recyclerView.NotificationsRecyclerViewAdapter;
import tv.alnera.limepremium.fragments.notification.recyclerView.OnClickItemRecycler;

public class NotificationListFragment extends Fragment implements OnClickItemRecycler {
    /**
     * The adapter holds this list by reference. It is cleared and refilled in place, never
     * replaced, so the adapter rows and onClick positions index the same list.
     */
    private final List<AlarmData> alarmDataList = new ArrayList<>();
    private NotificationsRecyclerViewAdapter notificationsRecyclerViewAdapter;
    private AlarmNotificationViewModel alarmNotificationViewModel;

    public static NotificationListFragment newInstance() {
        return new NotificationListFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The view model is scoped to the activity, so this fragment reads the same alarm map
        // instance as anything else obtaining it from that activity.
        alarmNotificationViewModel = new ViewModelProvider(requireActivity()).get(AlarmNotificationViewModel.class);
        alarmNotificationViewModel.getMapMutableLiveData().observe(getViewLifecycleOwner(), alarmDataHashMap -> {
            // This skips any emission that arrives before onCreateView has created the adapter.
            if (notificationsRecyclerViewAdapter != null) {
                alarmDataList.clear();
                alarmDataList.addAll(alarmDataHashMap.values());
                // Sorting is needed because map values have no useful order. For example, start
                // times 1800 and 900 become 900 then 1800, so row 0 is the earliest.
                Collections.sort(alarmDataList, new TimesComparator());
                // This passes back the same list object the adapter already holds.
                // notifyDataSetChanged then redraws every row.
                notificationsRecyclerViewAdapter.setLongAlarmDataHashMap(alarmDataList);
                notificationsRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_list_fragment, container, false);

        ToolbarManager.createDefaultToolbarWithBackBtn(getActivity(), (Toolbar) view.findViewById(R.id.toolbar), R.string.notifications);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        notificationsRecyclerViewAdapter = new NotificationsRecyclerViewAdapter(alarmDataList, this);
        recyclerView.setAdapter(notificationsRecyclerViewAdapter);
        return view;
    }

    @Override
    public void onClick(int position) {
        // The position indexes the sorted list as last shown, so it stays valid only while the
        // adapter and this list share their order.
        alarmNotificationViewModel.cancelAlarm(alarmDataList.get(position));
    }
}
