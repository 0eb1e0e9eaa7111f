/*
 * Relays a back-press flag: each value passed to onBackPressed is set on one LiveData that
 * observers get from getBackPressedLiveData.
 */
package tv.alnera.limepremium.backPressed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class OnBackPressedViewModel extends ViewModel {
    private final MutableLiveData<Boolean> backPressedLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getBackPressedLiveData() {
        return backPressedLiveData;
    }

    public void onBackPressed(boolean onBackPressed) {
        backPressedLiveData.setValue(onBackPressed);
    }
}
