/*
 * Read-only holder for one saved delivery address: its id, consignee, phone number and address
 * text, exposed through getters only.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;

/**
 * A delivery address for points-mall orders (express address list).
 */
public class ExpressAddress implements Serializable {

    private String address_lid;
    private String consignee;
    private String mobile;
    private String address;

    public String getAddress_lid() {
        return address_lid;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
