/*
 * Callback view that a presenter switches between enabled and disabled.
 */
package cn.jalvemex.view.point.exchange;

public interface ExchangeContract {
    interface ButtonStateView {
        void showEnabled();
        void showDisabled();
    }
}
