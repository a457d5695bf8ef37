package app.core.base.util;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.filter.camera.common.pref.CommonSharedPrefs;

/** The VIP pages' shared state: iconRes holds whether the user has the VIP rights, for screens to observe. */
public final class BaseFragment {
    public static final VipState iconRes = new VipState();

    private BaseFragment() {
    }

    /** The VIP state; init reads it as the VIP status check stored it. */
    public static final class VipState extends MutableLiveData<Boolean> {
        public void init(Context context) {
            setValue(CommonSharedPrefs.getInt("vip_status_sp", context, "key_vip_status", 0) == 1);
        }
    }
}
