package app.vip.equity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The presenter's messages: 1000 checks the VIP rights again (arg2 1: after a payment), 2000 runs
 * the check task.
 */
public final class ResultListener$5 extends Handler {
    public final ResultListener presenter;

    public ResultListener$5(ResultListener presenter, Looper looper) {
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1000) {
            presenter.checkRights(msg.arg2 == 1, presenter.getPendingCallback());
        } else if (msg.arg1 == 2000) {
            ResultListener.access$launchCheckTask(presenter);
        }
    }
}
