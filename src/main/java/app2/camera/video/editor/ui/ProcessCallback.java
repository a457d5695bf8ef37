/*
 * Reports export progress in the save dialog, and on completion closes the dialog and opens the
 * output in VideoViewer on the UI thread.
 */
package app2.camera.video.editor.ui;

import android.app.ProgressDialog;
import android.net.Uri;

import app.sticker.VideoViewer;

import app2.camera.model.VideoInfo;
import app2.camera.video.mp4.Mp4Processor;

import kotlin.jvm.internal.Intrinsics;

public final class ProcessCallback implements Mp4Processor.ProcessListener {
    public final ProgressDialog dialog;

    public final EditVideoFragment fragment;

    public ProcessCallback(ProgressDialog progressDialog, EditVideoFragment editVideoFragment) {
        this.dialog = progressDialog;
        fragment = editVideoFragment;
    }

    public static final void dismissAndSave(ProgressDialog progressDialog, EditVideoFragment editVideoFragment, Uri uri) {
        Intrinsics.checkNotNullParameter(progressDialog, "$progressDialog");
        Intrinsics.checkNotNullParameter(editVideoFragment, "this$0");
        Intrinsics.checkNotNullParameter(uri, "$outputUri");
        progressDialog.dismiss();
        // The VideoInfo carries the output Uri, and its numeric fields are all zero.
        VideoViewer.Companion.open(editVideoFragment.requireContext(), new VideoInfo(0, 0, "", 0, 0, uri, 0, 0));
    }

    @Override
    public void onProgress(long j, long j2) {
        // The percentage is j2 / j * 100 in float, truncated by the cast: j = 200 and j2 = 50 give
        // 25, matching the dialog's max of 100.
        this.dialog.setProgress((int) ((((float)j2) / ((float) j)) * 100));
    }

    @Override
    public void onComplete(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "outputUri");

        // The dialog dismissal and the viewer launch are posted to the UI thread, where view work
        // must run.
        fragment.requireActivity().runOnUiThread(() -> dismissAndSave(this.dialog, this.fragment, uri));

    }
}
