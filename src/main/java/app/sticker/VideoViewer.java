/*
 * Reads a VideoInfo from the intent and plays its URI in a full-window VideoView with a
 * MediaController. The page closes at once when the extra is missing. Companion.open builds that
 * intent.
 */
package app.sticker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app2.camera.model.VideoInfo;

/** Plays a video full screen, with the player's controls. */
public class VideoViewer extends AppCompatActivity {
    public static final String EXTRA_VIDEO = "video";
    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoInfo video = getIntent().getParcelableExtra(EXTRA_VIDEO);
        VideoView view = new VideoView(this);
        setContentView(view);
        // Without a video, the page finishes instead of playing.
        if (video == null) {
            finish();
            return;
        }
        view.setMediaController(new MediaController(this));
        view.setVideoURI(video.getUri());
        // Playback starts as soon as the page is created.
        view.start();
    }

    public static final class Companion {
        public void open(Context context, VideoInfo video) {
            context.startActivity(new Intent(context, VideoViewer.class).putExtra(EXTRA_VIDEO, video));
        }
    }
}
