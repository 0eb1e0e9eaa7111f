/*
 * Publishes serial status values and mirrors the latest one in a field, so callers can read it
 * synchronously.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData;

import androidx.lifecycle.LiveData;

public class SerialStatusLiveData extends LiveData<SerialStatusEnum> {

    private SerialStatusEnum serialStatusEnum;
    public SerialStatusLiveData(){
        // The field starts at SEASON_LOADED, while the LiveData itself holds no value until the
        // first setSerialStatus call, so getValue() and getSerialStatusEnum() differ until then.
        serialStatusEnum = SerialStatusEnum.SEASON_LOADED;
    }

    public void setSerialStatus(SerialStatusEnum serialStatusEnum){
        this.serialStatusEnum = serialStatusEnum;
        // The field is updated before setValue, so observers reading getSerialStatusEnum() see the
        // new status. setValue requires the main thread.
        setValue(serialStatusEnum);
    }

    public SerialStatusEnum getSerialStatusEnum() {
        return serialStatusEnum;
    }
}
