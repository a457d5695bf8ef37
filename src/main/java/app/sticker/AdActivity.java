package app.sticker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import stubs.ads.AdPlaceholder;

/** A full-screen ad over the main screen; the ad SDK stand-in shows its placeholder, and Close finishes. */
public class AdActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AdPlaceholder.create(this, "Close", view -> { }, view -> finish()));
    }
}
