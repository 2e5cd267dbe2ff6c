/*
 * Method-less marker for views; extending Presenter lets attachView accept them.
 */
package cn.jalvemex.view.mvp;

public interface PresentableView extends Presenter {

}
