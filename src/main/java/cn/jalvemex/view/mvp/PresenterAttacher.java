/*
 * Stores the attached view, then calls an overridable hook that does nothing by default.
 */
package cn.jalvemex.view.mvp;

public abstract class PresenterAttacher {
    public Presenter view;

    public void attachView(Presenter view) {
        this.view = view;
        onPresenterAttached();
    }

    public void onPresenterAttached() {

    }
}
