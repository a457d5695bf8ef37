package app.camera.core.newphoto.notify.source;

/** A source of new-photo notices for items of type T; its type picks the rules it answers. */
public interface DeepLinkRouter<T> {
    int getType();
}
