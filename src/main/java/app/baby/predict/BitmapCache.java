package app.baby.predict;

/** Takes the two parents' pictures the user picked. */
public interface BitmapCache {
    void onLeftImage(String path);

    void onRightImage(String path);
}
