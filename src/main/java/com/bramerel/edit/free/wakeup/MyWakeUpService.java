package com.bramerel.edit.free.wakeup;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the keep-alive SDK may start to wake the app; it does no work and stops. */
public class MyWakeUpService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
