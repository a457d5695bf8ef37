package cn.minomex.userguide;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solnotra.cameraaccts.R;

/** The end of the newcomer guide on the VIP page: its benefits are unlocked; the button closes it. */
public final class GuideDialog extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_dialog);
        findViewById(R.id.guide_dialog_ok).setOnClickListener(v -> finish());
    }
}
