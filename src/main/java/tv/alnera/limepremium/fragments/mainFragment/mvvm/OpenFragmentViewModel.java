/*
 * A small shared channel for asking that fragments be shown or taken down: callers push a Fragment
 * into one of two LiveData fields, and whoever observes those fields does the actual add or
 * remove.
 */
package tv.alnera.limepremium.fragments.mainFragment.mvvm;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class OpenFragmentViewModel extends ViewModel {

    private final MutableLiveData<Fragment> addFragmentLiveData = new MutableLiveData<>();
    private final MutableLiveData<Fragment> removeFragmentLiveData = new MutableLiveData<>();

    public MutableLiveData<Fragment> getAddFragmentLiveData() {
        return addFragmentLiveData;
    }

    public MutableLiveData<Fragment> getRemoveFragmentLiveData() {
        return removeFragmentLiveData;
    }

    public void addNewFragment(@NonNull Fragment fragment){
        // LiveData.setValue must be called on the main thread and delivers the fragment at once to
        // active observers.
        addFragmentLiveData.setValue(fragment);
    }

    public void removeFragment(@NonNull Fragment fragment){
        removeFragmentLiveData.setValue(fragment);
    }
}
