package cn.minomex.userguide;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnotra.cameraaccts.R;

/** The draw screen the benefits page opens after its reward ad. */
public final class LuckyDrawActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.lucky_draw_title);
        title.setTextSize(22);
        title.setPadding(48, 48, 48, 48);
        setContentView(title);
    }
}
