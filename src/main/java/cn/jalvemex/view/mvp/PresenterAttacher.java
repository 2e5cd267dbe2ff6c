package cn.jalvemex.view.mvp;

public abstract class PresenterAttacher {
    public Presenter presenter;

    public void attachView(Presenter presenter) {
        this.presenter = presenter;
        onPresenterAttached();
    }

    public void onPresenterAttached() {

    }
}
