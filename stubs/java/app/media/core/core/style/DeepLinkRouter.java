package app.media.core.core.style;

/** Stand-in for the picture-selector library's picker style: its animations and bars. */
public final class DeepLinkRouter {
    public Animator windowAnimation = new Animator();
    public BaseFragment titleBarStyle = new BaseFragment();
    public Section bottomBarStyle = new Section();
    public NewsSegment mainStyle = new NewsSegment();

    public void setWindowAnimation(Animator animation) {
        windowAnimation = animation;
    }

    public void setTitleBarStyle(BaseFragment style) {
        titleBarStyle = style;
    }

    public void setBottomBarStyle(Section style) {
        bottomBarStyle = style;
    }

    public void setMainStyle(NewsSegment style) {
        mainStyle = style;
    }

    public int enterAnim() {
        return windowAnimation.enterAnim;
    }

    public int exitAnim() {
        return windowAnimation.exitAnim;
    }
}
