/*
 * Method-less marker interface that only narrows Presenter.
 */
package cn.jalvemex.view.mvp;

public interface DetachablePresenter extends Presenter {

}
