package app.router.request;

/** What the cutout editor's tab edits: 21100 the whole picture, 21101 the background, 21102 the background mask, else the held layer. */
public class AbstractRequest {
    public int type;

    public AbstractRequest(int type) {
        this.type = type;
    }
}
