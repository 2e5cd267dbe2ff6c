/*
 * Declares presenter and view contracts for take order, both empty.
 */
package cn.jalvemex.view.point;

public interface TakeOrderContract {
    interface TakeOrderPresenterContract {

    }


    /*
   View层 定义View层应提供给Presenter层的方法
	 */
    interface TakeOrderView {

    }
}
