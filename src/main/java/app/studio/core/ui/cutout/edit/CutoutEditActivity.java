package app.studio.core.ui.cutout.edit;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.studio.core.ui.data.request.model.base.AbstractRequest;

/**
 * The cutout editor's page, at the link that CutoutHelper builds
 * (xapplink://photoapp.example/cutout_edit?image_path=...): the editor (EnhanceScreen) with the
 * shared picture as its first layer. A link without a readable picture closes the page.
 */
public class CutoutEditActivity extends AppCompatActivity {
    public EnhanceScreen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new EnhanceScreen(this);
        setContentView(screen.root);
        Uri link = getIntent().getData();
        String path = link == null ? null : link.getQueryParameter("image_path");
        if (path == null || !new File(path).canRead()) {
            finish();
            return;
        }
        // Mode 4 puts the picture at the bottom of the layers and shows it in the preview bar.
        screen.menu.setMode(4);
        screen.menu.apply(new AbstractRequest(new File(path).getName(), path, false));
    }
}
