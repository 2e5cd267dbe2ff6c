/*
 * Maps an eligibility flag, fixed at construction, onto the button view: updateButton shows it
 * enabled when the flag is true and disabled otherwise.
 */
package cn.jalvemex.view.point.exchange;

import cn.jalvemex.model.net.XlhService;

public class ExchangeButtonPresenter {
    XlhService xlhService;
    ExchangeContract.ButtonStateView callback;
    boolean canExchange;

    public ExchangeButtonPresenter(ExchangeContract.ButtonStateView callback, XlhService xlhService, boolean canExchange) {
        this.callback = callback;
        this.xlhService = xlhService;
        this.canExchange = canExchange;
    }

    public void updateButton() {
        if(canExchange) {
            callback.showEnabled();
        } else {
            callback.showDisabled();
        }
    }
}
