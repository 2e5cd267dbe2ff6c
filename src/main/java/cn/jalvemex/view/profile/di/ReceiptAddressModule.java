/*
 * Holds the receipt-address activity and builds its presenter from that activity and an
 * XlhService. Each providePresenter call creates a new presenter.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.profile.ReceiptAddressActivity;
import cn.jalvemex.view.profile.ReceiptAddressPresenter;

public class ReceiptAddressModule {

    public ReceiptAddressActivity activity;

    public ReceiptAddressModule(ReceiptAddressActivity activity) {
        this.activity = activity;
    }

    ReceiptAddressPresenter providePresenter(XlhService service) {
        return new ReceiptAddressPresenter(activity, service);
    }


    ReceiptAddressActivity getActivity() {
        return activity;
    }
}
