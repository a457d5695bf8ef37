/*
 * Completion callback with one method for success and one carrying an error message.
 */
package app.preview.callback;

public interface ResultListener {

    void onResult();

    void onError(String message);
}
