package com.bramerel.edit.free.wakeup;

import android.app.Activity;
import android.os.Bundle;

/** The activity the keep-alive SDK may start to wake the app; it closes at once. */
public class MyWakeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
