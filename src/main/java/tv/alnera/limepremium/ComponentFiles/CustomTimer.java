/*
 * Runs a TimerTask on a background java.util.Timer, either at once and then every 210000 ms (3.5
 * minutes), or once at a given date. stop cancels the timer created by the latest start call and
 * does nothing if start was never called.
 */
package tv.alnera.limepremium.ComponentFiles;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

//Таймер для запуска задач сразу с повтором или однократно в заданное время
public class CustomTimer {
    private Timer timerShowChannelData;
    private static final int PERIOD_FIND_TELECASTS = 210000;

    public void start(TimerTask timerTask){
        timerShowChannelData = new Timer();
        timerShowChannelData.schedule(timerTask, 0L, PERIOD_FIND_TELECASTS);//в миллисекундах
    }

    public void start(TimerTask timerTask, Date date){
        timerShowChannelData = new Timer();
        timerShowChannelData.schedule(timerTask, date);
    }

    public void stop(){
        if (timerShowChannelData != null) timerShowChannelData.cancel();
    }
}
