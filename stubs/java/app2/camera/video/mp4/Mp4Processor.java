/*
 * Stand-in for the video renderer (MediaCodec decode, GL effect and transform, encode to mp4).
 * It runs the edit listener's GL steps, copies the input video to a new file under the app's
 * Movies folder in chunks, telling the progress, and hands back the new file's uri.
 */
package app2.camera.video.mp4;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Mp4Processor {
    public interface ProcessListener {
        void onProgress(long total, long done);

        void onComplete(Uri outputUri);
    }

    private Uri inputUri;
    private int rotation;
    private EditListener editListener;
    private ProcessListener processListener;

    public void setInputUri(Uri inputUri) {
        this.inputUri = inputUri;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    public void setProcessListener(ProcessListener processListener) {
        this.processListener = processListener;
    }

    public void process(Context context) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(inputUri);
        if (in == null) throw new IOException("no video at " + inputUri);
        File out = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "edit_" + System.currentTimeMillis() + ".mp4");
        new Thread(() -> {
            try (InputStream input = in; OutputStream output = new FileOutputStream(out)) {
                long total = Math.max(1, input.available());
                long done = 0;
                if (editListener != null) {
                    editListener.create();
                    editListener.onSizeChanged(0, 0);
                }
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = input.read(buffer)) > 0; ) {
                    output.write(buffer, 0, n);
                    done += n;
                    if (editListener != null) editListener.draw(0);
                    if (processListener != null) processListener.onProgress(total, Math.min(done, total));
                }
                if (editListener != null) editListener.destroy();
                if (processListener != null) processListener.onComplete(Uri.fromFile(out));
            } catch (IOException e) {
                out.delete();
            }
        }, "mp4-processor").start();
    }
}
