package tv.alnera.limepremium.ChannelsFolder.recyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import tv.alnera.limepremium.ChannelsFolder.FavClick;
import tv.alnera.limepremium.ChannelsFolder.recyclerView.viewHolder.ChannelViewHolder;
import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.R;

/**
 * Rows follow the order of tabIds, and each id is looked up in channels. An id missing from the
 * map binds null, so that row keeps only the loading text.
 */
public class ChannelsRecyclerViewAdapter extends RecyclerView.Adapter<ChannelViewHolder> {
    private final LinkedHashMap<Long, Channel> channels;
    private final TimeZone timeZone;
    private List<Long> favoriteChannels = new ArrayList<>(); //список избранных каналов
    private List<Long> tabIds; //список ID каналов для отображения вне зависимости от списков для оассива которые заполняются при открытии разных табов
    private final View.OnClickListener onClickListener; //тут приходит информация о том на какой канал кликнул пользователь
    private FavClick favClick; //тут можно обработать добавление канала в избранное

    public ChannelsRecyclerViewAdapter(LinkedHashMap<Long,Channel> channels, TimeZone timeZone,
                                       List<Long> filteredIds, View.OnClickListener onClickListener) {
        this.channels = channels;
        this.timeZone = timeZone;
        this.tabIds = filteredIds;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_item, parent, false);
        // One shared listener serves every row, so the listener has to work out the clicked
        // channel from the view it receives.
        view.setOnClickListener(onClickListener);
        return new ChannelViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        // position indexes tabIds, not the channels map. The map is used only to look up a channel
        // by its id.
        holder.onBind(channels.get(tabIds.get(position)), this.timeZone, this.favoriteChannels);
        holder.appCompatImageViewFavoriteIcon.setOnClickListener(view -> {
            // favClick is optional. Until setFavClick is called, taps on the star do nothing.
            if (favClick != null){
                favClick.onClickFavorite(tabIds.get(position));
            }
        });
    }

    //установка количества в зависимости от размера массива с id каналов
    @Override
    public int getItemCount() {
        // The row count comes from the displayed id list, not from the channels map.
        return this.tabIds.size();
    }

    //setFavoriteChannels задаём избранные каналы и показываем только их
    public void setFavoriteChannels(List<Long> favoriteChannels) {
        // Both fields point to the same list, so the tab shows exactly the favourite ids. A later
        // setTabIds replaces only the displayed list.
        this.favoriteChannels = favoriteChannels;
        this.tabIds = favoriteChannels;
    }

    //setTabIds устанавливаем список id каналов для отображения
    public void setTabIds(List<Long> tabIds){
        this.tabIds = tabIds;
    }

    //updateFavorites обновляем список избранных каналов
    public void updateFavorites(List<Long> favoriteChannels){
        // Only the star icons change here, and the displayed ids stay as they are. No setter
        // notifies the adapter.
        this.favoriteChannels = favoriteChannels;
    }

    //если хотим обработать информацию о добавленном в избранное канале
    public void setFavClick(FavClick favClick){
        this.favClick = favClick;
    }
}
