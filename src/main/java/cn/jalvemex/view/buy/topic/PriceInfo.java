/*
 * Holds the undiscounted price shown on the payment page; free is a boxed Boolean and stays null
 * until setFree is called.
 */
package cn.jalvemex.view.buy.topic;

/**
 * 付款页显示的价格信息
 */
public class PriceInfo {
    double price;//单价
    String label;//文本说明
    Boolean free;

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getFree() {

        return free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public double getPrice() {

        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
