/*
 * Empty root type, used as the type that attachView accepts.
 */
package cn.jalvemex.view.mvp;

public interface Presenter {


}
