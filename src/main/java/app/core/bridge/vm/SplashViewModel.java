package app.core.bridge.vm;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.recommend.dialog.PrivacyDialog;

/**
 * The splash's state: resultLiveData says whether the splash may start (1) or the privacy
 * consent must be asked first (2); readyLiveData turns true when the splash is done.
 */
public final class SplashViewModel extends ViewModel {
    private final MutableLiveData<Integer> result = new MutableLiveData<>();
    private final MutableLiveData<Boolean> ready = new MutableLiveData<>();

    public LiveData<Integer> resultLiveData() {
        return result;
    }

    public MutableLiveData<Boolean> readyLiveData() {
        return ready;
    }

    public void checkPrivacy(Activity activity) {
        result.setValue(PrivacyDialog.isAgreed(activity) ? 1 : 2);
    }
}
