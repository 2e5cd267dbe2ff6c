/*
 * Holds a commodity's name and description as plain get/set state with no validation; both fields
 * are null until set.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;

public class CommodityInfo implements Serializable {
    private String commodity_name;
    private String commodity_desc;

    public String getCommodity_desc() {
        return commodity_desc;
    }

    public void setCommodity_desc(String commodity_desc) {
        this.commodity_desc = commodity_desc;
    }

    public String getCommodity_name() {
        return commodity_name;
    }

    public void setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
    }
}
