/*
 * Fills one channel row of the list with the channel's name, logo, pack names, favourite star,
 * lock icon, and the programme now airing with its time range and progress bar. The view
 * references are looked up once in the constructor and reused on every bind, so onBind must reset
 * whatever a previous channel left behind. Pack names are resolved through the shared PacksSubs
 * registry, and the current programme comes from the channel's EPG data, whose times are in
 * seconds.
 */
package tv.alnera.limepremium.ChannelsFolder.recyclerView.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.List;
import java.util.TimeZone;

import tv.alnera.epg.core.Epg;
import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.Data.PacksSubs;
import tv.alnera.limepremium.Data.Subscription;
import tv.alnera.limepremium.R;

public class ChannelViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    public TextView textViewChannelName; //название канала
    public TextView textViewChannelProgram; //название телепередачи
    public TextView textViewTChannelTime; //продолжительность телепередачи
    public ProgressBar progressBarChannel; //прогресс телепередачи
    public TextView textViewChannelPacks; //массив пакетов
    public AppCompatImageView appCompatImageViewFavoriteIcon, appCompatImageViewBlockImageView; //желтая или серая звезда если канал в избранном то всегда желтая - закрывета и открытые
    public AppCompatImageView appCompatImageViewLogo; //логотип
    private final ConstraintLayout constraintLayoutRoot;
    private final LogoMng logoMng;

    public ChannelViewHolder(View v, Context appCon) {
        super(v);
        this.context = appCon;
        constraintLayoutRoot = v.findViewById(R.id.chanel_view);
        textViewChannelName = v.findViewById(R.id.chanel_name);
        textViewChannelProgram = v.findViewById(R.id.chanel_programm);
        textViewTChannelTime = v.findViewById(R.id.chanel_time);
        textViewChannelPacks = v.findViewById(R.id.pack_channels);
        appCompatImageViewFavoriteIcon = v.findViewById(R.id.favorite_icon);
        appCompatImageViewBlockImageView = v.findViewById(R.id.blockImageView);
        appCompatImageViewLogo = v.findViewById(R.id.logo);
        progressBarChannel = v.findViewById(R.id.progress_bar_channel);
        logoMng = new LogoMng(appCon);
    }

    /**
     * First shows the loading message and hides the time, so a recycled row never shows the
     * previous channel's programme. With a null channel the row stays in that state, and if the
     * programme is missing or already over, calculate changes nothing and the loading message
     * remains.
     */
    public void onBind(final Channel channel, final TimeZone timeZone, List<Long> favoriteChannels){
        loadStatus("Загрузка телепрограммы...");
        if (channel != null){
            setDefaultValues(channel);
            setFavorite(favoriteChannels, channel);

            if (channel.hasEpg()) {
                calculate(channel.getCurrentTeleprogram(System.currentTimeMillis()), timeZone);
            }
            else loadStatus(context.getResources().getString(R.string.no_load_prg));
        }
    }

    public void setFavorite(List<Long> favoriteChannels, Channel channel){
        // The list must not be null. The star is yellow when the channel's id is in it and gray
        // otherwise, and it is set on every bind because the row may be reused.
        int iconId = favoriteChannels.contains(channel.getId()) ? R.drawable.ic_star_yellow : R.drawable.ic_star_gray;

        appCompatImageViewFavoriteIcon.setImageDrawable(VectorDrawableCompat.create(
                context.getResources(), iconId, null));
    }

    private void calculate(Epg epg, TimeZone timeZone) {
        // Begin and end are in seconds, so end is scaled to milliseconds for the comparison. A
        // programme that has already ended leaves the row untouched.
        if (null != epg && DateClass.getMoscowTime().getTimeInMillis() < epg.getEnd() * 1000) {
            String channelProgramm = epg.getTitle();
            long begin = epg.getBegin();
            long end = epg.getEnd();
            long programmDuration = end - begin;
            long programmCurrnetTime;
            // Elapsed seconds since the start are measured against a maximum equal to the
            // duration. For example, begin 1000, end 4600 and a current time of 2800000 ms give a
            // maximum of 3600 and progress of 1800, which is a half-filled bar.
            programmCurrnetTime = (DateClass.getMoscowTime().getTimeInMillis() - (epg.getBegin() * 1000)) / 1000;
            textViewChannelProgram.setText(channelProgramm);
            textViewTChannelTime.setText(DateClass.getTimeText(begin, end));
            textViewTChannelTime.setVisibility(View.VISIBLE);
            progressBarChannel.setMax((int) programmDuration);
            progressBarChannel.setProgress((int) programmCurrnetTime);
        }
    }

    private void loadStatus(String message) {
        textViewChannelProgram.setText(message);
        textViewTChannelTime.setVisibility(View.GONE);
    }

    private void setDefaultValues(Channel channel){
        textViewChannelName.setText(channel.getName_ru());
        logoMng.load(appCompatImageViewLogo, channel.getUrl_image());
        setPackNames(channel);
    }

    private void setPackNames(Channel channel) {
        StringBuilder packNames = new StringBuilder();
        // getPacks_name holds only the names of non-hidden packs, while getPacks holds the
        // identifiers of all the channel's packs, so each name's identifier is looked up by name.
        for (int i = 0; i < channel.getPacks_name().size(); i++) {
            // A name with no matching pack gets an empty identifier, which matches neither check
            // below and is skipped.
            String identifier = identifierOfPack(channel.getPacks_name().get(i));
            // A name is appended only when its identifier contains the second substring and not
            // the first. A comma follows each appended name except the one at the last index of
            // the list.
            if (!identifier.contains("pack_premium_base"))
            if (identifier.contains("pack.id207.v1")) {
                packNames.append(channel.getPacks_name().size() - 1 == i
                        ? channel.getPacks_name().get(i)
                        : channel.getPacks_name().get(i) + ", ");
            }
        }
        textViewChannelPacks.setText(packNames);
        // The lock image shows only when getAvailable returns zero.
        appCompatImageViewBlockImageView.setVisibility(channel.getAvailable() != 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Scans all packs in the shared registry in order and returns the identifier of the first pack
     * whose name equals the given one, or an empty string when none does.
     */
    private static String identifierOfPack(String packName) {
        for (Subscription pack : PacksSubs.getInstance().getPacks().values()) {
            if (pack.getName().equals(packName)) {
                return pack.getIdentifier();
            }
        }
        return "";
    }
}
