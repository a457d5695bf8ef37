package app.sticker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.purchase.records.ui.RecordsFragment;

/** The purchase records page (its row on the settings screen is hidden): hosts the records list. */
public class RecordsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordsFragment()).commit();
        }
    }
}
