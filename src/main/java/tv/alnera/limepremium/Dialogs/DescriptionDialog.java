/*
 * Shows a programme's details dialog. load fetches the programme by its epg id, and on success a
 * new instance parses the description and fills a dialog with the time, title and text. A
 * programme that has not started also gets a reminder button that saves an alarm through the
 * activity's view model. isShowDialog separately decides, from the channel's archive settings and
 * the current time, whether a listed programme qualifies.
 */
package tv.alnera.limepremium.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.json.JSONObject;

import tv.alnera.epg.core.Epg;
import tv.alnera.epg.networking.EpgRequest;
import tv.alnera.epg.networking.EpgRequestListener;
import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.alarmNotification.AlarmData;
import tv.alnera.limepremium.alarmNotification.MVVM.AlarmNotificationViewModel;

public class DescriptionDialog {

    /**
     * No request is made when mCurrentEpg is null, so no dialog appears. The shared HttpRequest
     * user agent must already be set, because its JSON text goes with the request.
     */
    public void load(Context context, Epg mCurrentEpg){
        EpgRequest request = new EpgRequest();
        request.setEpgRequesListener(new EpgRequestListener() {
            @Override
            public void onSuccess(Object o) {
                new DescriptionDialog().showDescriptionDialog(
                        o.toString(), checkTheme(), context,mCurrentEpg
                );
            }

            @Override
            public void onError(Throwable e) {

            }
        });
        if(mCurrentEpg != null){
            request.make(mCurrentEpg.getEpgId(), HttpRequest.getInstance().getUserAgent().toString());
        }
    }


    /**
     * The programme is found in two steps: the tab position picks a day key from
     * getEpgDaysForTabs, that key picks the day's list in getTeleprogrammsByDays, and mEpgPosition
     * indexes that list.
     */
    public boolean isShowDialog(Channel mCurrentChannel,int mTabPosition, int mEpgPosition){
        Epg currentEpg = mCurrentChannel.getTeleprogrammsByDays()
                .get(mCurrentChannel.getEpgDaysForTabs()
                        .get(mTabPosition))
                .get(mEpgPosition);

        long day_archive = mCurrentChannel.getDay_archive();
        // Begin and end arrive in seconds and are scaled to milliseconds; a begin of 3,600 becomes
        // 3,600,000.
        long end = 1000L * currentEpg.getEnd();
        long begin = 1000L * currentEpg.getBegin();
        // The device clock is shifted by DateClass.getTimeDiffMskDev() before begin is compared
        // with it.
        long currentTime = System.currentTimeMillis()+ DateClass.getTimeDiffMskDev();

        // True only when the channel has an archive and getAvailable() is 1, the programme has
        // already begun, and its end is later than the channel's day_archive value.
        return mCurrentChannel.isWithArchive() && begin < currentTime && end > day_archive && mCurrentChannel.getAvailable()==1;
    }

    private void showDescriptionDialog(String programme, int theme, Context context, Epg mCurrentEpg){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(theme);

        String description = "";
        try {
            JSONObject jsonObject = new JSONObject(programme);
            // If the text is not JSON or has no "description" key, the exception is only logged
            // and the dialog still opens with an empty description.
            description = jsonObject.getString("description");
        }catch (Exception e){
            e.printStackTrace();
        }
        final TextView cat_dur = dialog.findViewById(R.id.epgInfo);
        cat_dur.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button btnDismiss=dialog.findViewById(R.id.btn_dismiss);
        btnDismiss.setText(R.string.ok);
        btnDismiss.setOnClickListener(v -> dialog.dismiss());
        // A programme that has not begun offers a reminder, whose alarm fires at its start.
        if (mCurrentEpg.getBegin() * 1000L > System.currentTimeMillis()) {
            Button btnRemind = dialog.findViewById(R.id.btn_remind);
            btnRemind.setVisibility(View.VISIBLE);
            btnRemind.setOnClickListener(v -> {
                // The cast requires the dialog's context to be a FragmentActivity, and the view
                // model is scoped to it.
                AlarmNotificationViewModel alarmViewModel = new ViewModelProvider((FragmentActivity) context).get(AlarmNotificationViewModel.class);
                // The getter loads the stored reminders first, so the new one is added to them.
                alarmViewModel.getMapMutableLiveData();
                // The alarm takes the epg id narrowed to int, the getName_ru() of the channel
                // looked up by channel id, and the start time in milliseconds.
                alarmViewModel.createNewAlarm(new AlarmData((int) mCurrentEpg.getEpgId(), mCurrentEpg.getChannelId(),
                        Channels.getInstance().getChannels().get(mCurrentEpg.getChannelId()).getName_ru(),
                        mCurrentEpg.getTitle(), mCurrentEpg.getBegin() * 1000L));
                dialog.dismiss();
            });
        }
        TextView time = dialog.findViewById(R.id.time_epg);
        TextView name = dialog.findViewById(R.id.name_epg);
        time.setText(DateClass.getTimeText(mCurrentEpg.getBegin(),mCurrentEpg.getEnd()));
        name.setText(mCurrentEpg.getTitle());
        cat_dur.setText(String.valueOf(description));
        dialog.show();
    }
    private int checkTheme(){
            return R.layout.eps_msg_durk;
    }

}
