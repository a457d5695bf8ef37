/*
 * Collects permission names, checks which are not yet granted, and asks the user only for those,
 * then splits the answers between the callback's two methods: granted names with whether all were
 * granted, and denied names with whether asking again is blocked.
 */
package u791u7b1u791u797u78du795u7a5u799.u799u799u7a5u791.u791u78fu7a5u7a5u791u78f;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request of an activity: permissions already held are answered at once,
 * the others are asked of the user and answered with the granted and the denied ones.
 */
public final class u795u78fu78du7a5u791u799u78fu791_2 {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private ActivityResultLauncher<String[]> launcher;

    private u795u78fu78du7a5u791u799u78fu791_2(FragmentActivity activity) {
        this.activity = activity;
    }

    public static u795u78fu78du7a5u791u799u78fu791_2 ޥޏޙޏޙ(FragmentActivity activity) {
        return new u795u78fu78du7a5u791u799u78fu791_2(activity);
    }

    /**
     * Names are kept in the order added and a repeat is skipped, so each permission is checked and
     * reported once.
     */
    public u795u78fu78du7a5u791u799u78fu791_2 ޕޕލޏލޱ(String... names) {
        for (String name : names) if (!permissions.contains(name)) permissions.add(name);
        return this;
    }

    public void ޏލ(u78fu78d_2 callback) {
        List<String> missing = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) missing.add(name);
        }
        // When every name is already held, no prompt is shown and the first method gets all added
        // names with true.
        if (missing.isEmpty()) {
            callback.ޙޏޗޙލޑޑޏ(new ArrayList<>(permissions), true);
            return;
        }
        // The registry key includes this instance's identity hash, tying the registration to this
        // request.
        String key = "permission_request_" + System.identityHashCode(this);
        launcher = activity.getActivityResultRegistry().register(key, new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            // A launcher registered without a lifecycle owner stays registered until unregistered,
            // so it is released on the first result.
            launcher.unregister();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String name : permissions) {
                // Names held before the prompt count as granted; with A held and B, C asked, a
                // result of B true and C false gives granted A, B and denied C.
                if (!missing.contains(name) || Boolean.TRUE.equals(result.get(name))) granted.add(name);
                else denied.add(name);
            }
            // With a mix of answers both methods are called, the first with false; the first is
            // skipped when nothing was granted.
            if (!granted.isEmpty()) callback.ޙޏޗޙލޑޑޏ(granted, denied.isEmpty());
            if (!denied.isEmpty()) {
                boolean neverAskAgain = false;
                for (String name : denied) {
                    // A denied name with no rationale to show is taken as the user having blocked
                    // further asks, and one such name marks the whole denied batch.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) neverAskAgain = true;
                }
                callback.ޑޏޥޥޑޏ(denied, neverAskAgain);
            }
        });
        launcher.launch(missing.toArray(new String[0]));
    }
}
