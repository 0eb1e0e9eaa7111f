/*
 * Fills one programme row with a title, a time span and a status icon, plus a progress bar for the
 * live row or the archive-playing row. The icon comes from a mode chosen by comparing the entry's
 * time span with several inputs: the shifted current time, the channel's archive start, whether
 * live is on, and which page and row are playing. Progress is read from the shared view data's
 * current entry, not from the bound entry.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels.telecast.telecastRecycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.epg.core.Epg;
import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public class TelecastRecyclerItemHolder extends RecyclerView.ViewHolder {

    /**
     * Mode codes returned by getModeTeleprogram and switched on in initIcon; only their
     * distinctness matters, not their values.
     */
    private static final int ArchiveProgram = 0;
    private static final int ArchiveProgramPause = 1;
    private static final int FuturePlayingProgram = 2;
    private static final int FutureProgram = 3;
    private static final int BlockProgram = 4;
    private static final int CurrentProgram = 5;

    TextView chanelTitle;
    TextView chanelTime;
    View chanelView;
    View fonThemesProgram;
    ImageView icon;
    ProgressBar progressBar;
    private final EpgViewData epgViewData;
    private final PlayerControlViews playerControlViews;

    public TelecastRecyclerItemHolder(@NonNull View itemView, EpgViewData epgViewData, PlayerControlViews playerControlViews) {
        super(itemView);
        this.epgViewData = epgViewData;
        this.playerControlViews = playerControlViews;
        chanelTitle = itemView.findViewById(R.id.chanel_name);
        chanelTime = itemView.findViewById(R.id.chanel_time);
        chanelView = itemView.findViewById(R.id.chanel_view);
        icon = itemView.findViewById(R.id.relative_icon);
        fonThemesProgram = itemView.findViewById(R.id.fon_themes_program);
        progressBar = itemView.findViewById(R.id.progress_bar);
    }

    public void onBind(Epg epg, int position, int pageNum) {
        chanelTitle.setText(epg.getTitle());
        chanelTime.setText(DateClass.getTimeText(epg.getBegin(), epg.getEnd()));
        initIcon(epg, position, pageNum);
    }

    private void initIcon(Epg epg, int position, int pageNum) {
        // Both are zeroed first because holders are reused. Without this, a row that last showed
        // progress would keep its bar when rebound to an entry whose mode sets none.
        progressBar.setMax(0);
        progressBar.setProgress(0);
        switch (getModeTeleprogram(epg, position, pageNum)) {
            case ArchiveProgram:
                icon.setBackgroundResource(R.drawable.ic_archive_play);
                setArchiveProgress();
                break;
            case ArchiveProgramPause:
                icon.setBackgroundResource(R.drawable.ic_archive_24_gray);
                break;
            case FutureProgram:
                icon.setBackgroundResource(R.drawable.ic_future_archive_24);
                break;
            case FuturePlayingProgram:
                icon.setBackgroundResource(R.drawable.ic_play_gray_24);
                break;
            case BlockProgram:
                icon.setBackgroundResource(R.drawable.ic_block_archive_24);
                break;
            case CurrentProgram:
                icon.setBackgroundResource(R.drawable.ic_live_24);
                setOnlineProgress();
                break;
        }
    }

    /**
     * The rules run in order, and each later match overrides the earlier result. Precedence is
     * therefore: the row playing from the archive, then the entry airing now, then a blocked
     * entry, then the archive checks. Example with an archive: an entry from 1,000,000 to
     * 2,000,000 ms, with now at 2,500,000 and archive start at 500,000, gives ArchiveProgramPause.
     * With archive start at 2,100,000 it gives FutureProgram, since the entry ended before the
     * archive begins.
     */
    private int getModeTeleprogram(Epg epg, int position, int page) {
        final Channel playingChannel = VideoScreenControllerTV.getChannel(epgViewData.getChannelId());

        // Entry times are in seconds and are scaled to milliseconds so they compare with the clock
        // and the archive start.
        final long epgIntervalBegin = epg.getBegin() * 1000;
        final long epgIntervalEnd = epg.getEnd() * 1000;
        // The device clock is shifted by the time difference DateClass reports, so comparisons use
        // the same offset as the programme times.
        final long timeNowMsk = System.currentTimeMillis() + DateClass.getTimeDiffMskDev();
        final long timeArchiveStart = playingChannel.getDay_archive();
        final int playingPageNum = epgViewData.getPlayingProgramDay();
        final int playingPosition = epgViewData.getPlayingProgramPos();


        int mode;

        if (playingChannel.isWithArchive()) {
            mode = (timeNowMsk > epgIntervalEnd ? ArchiveProgramPause : FutureProgram); // If the playing channel is with archive - mode when the program have archive
            if (epgIntervalEnd < timeArchiveStart) {
                mode = FutureProgram;    // If the playing channel is with archive - mode when the program not have archive
            }
        } else {
            mode = FutureProgram;              // If the playing channel is not with archive
        }
        if (!playingChannel.isWithArchive() && epgIntervalBegin < timeArchiveStart) {
            mode = BlockProgram;               //  If the playing channel is not with archive and the program went before the live
        }
        if (epgIntervalBegin < timeNowMsk && timeNowMsk < epgIntervalEnd) {
            mode = (epgViewData.isTelecastOnline() ? CurrentProgram : FuturePlayingProgram);   // if this epg is online
        }
        // This applies only when live is off. The row whose page and position both match the
        // stored playing page and position wins over every other rule.
        if (!epgViewData.isTelecastOnline() && page == playingPageNum && position == playingPosition) {
            mode = ArchiveProgram;                   // the program currently played from the archive
        }

        return mode;
    }

    private void setOnlineProgress() {
        Epg playingEpg = epgViewData.getCurrentEpg();
        if (playingEpg != null) {
            // Max is the current entry's length in seconds, and progress is the seconds elapsed
            // since it began. For begin 1000, end 4600 and a clock at 2800 s, max is 3600 and
            // progress is 1800.
            progressBar.setMax((int) (playingEpg.getEnd() - playingEpg.getBegin()));
            long difference = (DateClass.getMoscowTime().getTimeInMillis() - (playingEpg.getBegin() * 1000)) / 1000;
            progressBar.setProgress((int) difference);

        }

    }

    private void setArchiveProgress() {
        // Without player views there is no player position to read, so the bar keeps the zero set
        // in initIcon.
        if (playerControlViews == null) return;
        Epg playingEpg = epgViewData.getCurrentEpg();
        progressBar.setMax((int) (playingEpg.getEnd() - playingEpg.getBegin()));
        // The player position in milliseconds is divided by 1000 to match the max, which is in
        // seconds.
        progressBar.setProgress((int) playerControlViews.getPlayerView().getPlayer().getCurrentPosition() / 1000);
    }
}
