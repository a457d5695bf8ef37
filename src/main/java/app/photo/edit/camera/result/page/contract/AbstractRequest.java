package app.photo.edit.camera.result.page.contract;

/** A page shown in the host activity that may take the back key first (true: it did). */
public interface AbstractRequest {
    boolean onBackPressed();
}
