package app.photo.edit.camera.output.popup;

import android.view.View;
import android.widget.PopupWindow;

/** A popup over the camera result; the back key closes it first. */
public class ResultPopup extends PopupWindow {
    public ResultPopup(View content, int width, int height) {
        super(content, width, height);
    }
}
