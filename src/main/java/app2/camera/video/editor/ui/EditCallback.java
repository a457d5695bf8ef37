/*
 * Builds a separate Mp4EditFilter for export from the fragment's current effect, crop, flip and
 * rotation, then forwards the editor's create, size, draw and destroy calls to it. create must run
 * first, because the other three methods read the filter it stores and fail on null.
 */
package app2.camera.video.editor.ui;

import app2.camera.video.editor.Effect;
import app2.camera.video.mp4.EditListener;
import app2.camera.video.mp4.Transformation2;
import app2.camera.video.mp4.filter.EffectFilter;
import app2.camera.video.mp4.filter.Mp4EditFilter;

import kotlin.jvm.internal.Intrinsics;

public final class EditCallback implements EditListener {
    /**
     * Set only at the end of create, after the filter is fully configured, and null until then.
     */
    public Mp4EditFilter mp4EditFilter;
    public final EditVideoFragment fragment;

    public EditCallback(EditVideoFragment editVideoFragment) {
        fragment = editVideoFragment;
    }

    @Override
    public void create() {
        Mp4EditFilter mp4EditFilter = new Mp4EditFilter(fragment.getResources());
        EffectFilter request = mp4EditFilter.getEffectFilter();
        // mode is non-null once onBindingCreated has called setMode; a null mode fails here,
        // before any filter is built.
        Effect mode = EditVideoFragment.access$getMode(this.fragment);
        Intrinsics.checkNotNull(mode);

        request.setEffectType((int) mode.getId());
        Transformation2 transformation = new Transformation2();
        // The crop is copied only after the crop button has run; otherwise setCrop is not called
        // on this transformation.
        if (EditVideoFragment.access$getCropRect(this.fragment) != null) {
            transformation.setCrop(EditVideoFragment.access$getCropRect(this.fragment));
        }

        transformation.setFlip(EditVideoFragment.access$getFlipMode(this.fragment));
        transformation.setRotation(EditVideoFragment.access$getRotation(this.fragment));
        mp4EditFilter.getTransformFilter().setTransformation(transformation);

        mp4EditFilter.create();

        this.mp4EditFilter = mp4EditFilter;
    }

    @Override
    public void destroy() {
        Mp4EditFilter mp4EditFilter = this.mp4EditFilter;
        Intrinsics.checkNotNull(mp4EditFilter);
        mp4EditFilter.destroy();
    }

    @Override
    public void onSizeChanged(int i, int i2) {
        Mp4EditFilter mp4EditFilter = this.mp4EditFilter;
        Intrinsics.checkNotNull(mp4EditFilter);
        mp4EditFilter.onSizeChanged(i, i2);
    }

    @Override
    public void draw(int i) {
        Mp4EditFilter mp4EditFilter = this.mp4EditFilter;
        Intrinsics.checkNotNull(mp4EditFilter);
        mp4EditFilter.draw(i);
    }
}
