/*
 * Declares presenter and view contracts for order address, both empty.
 */
package cn.jalvemex.view.point;

public interface OrderAddressContract {
    interface OrderAddressPresenterContract{

    }


    /*
   View层 定义View层应提供给Presenter层的方法
	 */
    interface OrderAddressView {

    }
}
