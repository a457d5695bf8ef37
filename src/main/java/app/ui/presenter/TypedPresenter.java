/*
 * Base presenter that also carries a public title string set through setTitle.
 */
package app.ui.presenter;

public abstract class TypedPresenter<T> extends BasePresenter<T> {

    /** presenter 的标题。*/
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }

}
