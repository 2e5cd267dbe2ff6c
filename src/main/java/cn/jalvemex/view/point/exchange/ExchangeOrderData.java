/*
 * Holds a user-points response and an express-address-list response, each set once in the
 * constructor and read back through getters.
 */
package cn.jalvemex.view.point.exchange;

import cn.jalvemex.model.net.response.ExpressAddressListRespMsg;
import cn.jalvemex.model.net.response.UserPointRespMsg;

public class ExchangeOrderData {

    private ExpressAddressListRespMsg addressList;
    private UserPointRespMsg userPoint;

    /**
     * The constructor takes the points response first and the address response second.
     */
    public ExchangeOrderData(UserPointRespMsg user, ExpressAddressListRespMsg address) {
        this.addressList = address;
        this.userPoint = user;
    }

    public UserPointRespMsg getUserPoint() {
        return userPoint;
    }

    public ExpressAddressListRespMsg getAddressList() {
        return addressList;
    }
}
