/*
 * Binds a list of AlarmData to notification rows and reports taps by position to
 * OnClickItemRecycler. It keeps the caller's list by reference, so changes the caller makes appear
 * after a notify call. setLongAlarmDataHashMap only swaps the reference, and the caller must
 * notify the adapter itself.
 */
package tv.alnera.limepremium.fragments.notification.recyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.alarmNotification.AlarmData;

public class NotificationsRecyclerViewAdapter extends RecyclerView.Adapter<NotificationViewHolder> {
    private List<AlarmData> alarmDataList;
    private final OnClickItemRecycler onClickItemRecycler;

    public NotificationsRecyclerViewAdapter(List<AlarmData> alarmDataList, OnClickItemRecycler onClickItemRecycler) {
        this.alarmDataList = alarmDataList;
        this.onClickItemRecycler = onClickItemRecycler;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        holder.onBind(alarmDataList.get(position));
        // The lambda captures the position value that was current at bind time.
        holder.container.setOnClickListener(view -> onClickItemRecycler.onClick(position));
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return alarmDataList.size();
    }

    public void setLongAlarmDataHashMap(List<AlarmData> alarmDataList) {
        this.alarmDataList = alarmDataList;
    }
}
