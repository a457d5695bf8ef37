/*
 * Holds one ImageView reference on top of ViewHolderBase, readable and writable through the public
 * field or the getter and setter.
 */
package adapter.nativead;

import android.widget.ImageView;

// Holder for an image view
public final class ImageHolder extends ViewHolderBase {
    public ImageView imageView;

    public final ImageView getImageView() {
        return imageView;
    }

    public final void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageHolder() {
        // imageView stays null until setImageView runs or the public field is assigned directly.
        super(null);
    }
}
