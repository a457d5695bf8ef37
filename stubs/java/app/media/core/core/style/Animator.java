package app.media.core.core.style;

/** Stand-in for the picture-selector library's window animations: the picker's enter and exit. */
public final class Animator {
    int enterAnim;
    int exitAnim;

    public void setEnterAnim(int enterAnim) {
        this.enterAnim = enterAnim;
    }

    public void setExitAnim(int exitAnim) {
        this.exitAnim = exitAnim;
    }
}
