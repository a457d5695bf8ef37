package app.sticker;

import androidx.appcompat.app.AppCompatActivity;

/** The page that hosts a watermark result fragment (BaseWatermarkFragment): its ads and back key. */
public abstract class WatermarkHost extends AppCompatActivity {
}
