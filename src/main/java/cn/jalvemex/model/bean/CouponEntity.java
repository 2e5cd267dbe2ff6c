/*
 * Describes one coupon: identifiers, a name, a status code, a validity window given as two dates
 * plus a separate text form, and an amount stored in cents. Two getters give that amount either as
 * a double in the main unit or as the raw int. Apart from that conversion every member is plain
 * get/set state with no checks on ranges or on the order of the dates.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;
import java.util.Date;

public class CouponEntity implements Serializable {
    private Date valid_end_time;
    private String lid;
    private Integer status;
    private String name;
    private int money;//分
    private String bind_commodity_lid;
    /**
     * Not checked against valid_end_time, so a start time after the end time is accepted as given.
     */
    private Date valid_start_time;
    /**
     * Stored as separate text; nothing here builds it from valid_end_time, so the two can differ.
     */
    private String valid_end_time_desc;

    public Date getValid_end_time() {
        return valid_end_time;
    }

    public void setValid_end_time(Date valid_end_time) {
        this.valid_end_time = valid_end_time;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // 传出单位：元
    public double getMoney() {
        // Divides by 100.0 in floating point, so 1250 cents gives 12.5 and 5 cents gives 0.05; the
        // result is a double, and some values in cents have no exact binary form.
        return money / 100.0;
    }

    // 传出单位：分
    public int getMoneyCent() {
        return money;
    }

    /**
     * Takes the amount in cents, the same unit getMoneyCent returns.
     */
    public void setMoney(int money) {
        this.money = money;
    }

    public String getBind_commodity_lid() {
        return bind_commodity_lid;
    }

    public void setBind_commodity_lid(String bind_commodity_lid) {
        this.bind_commodity_lid = bind_commodity_lid;
    }

    public Date getValid_start_time() {
        return valid_start_time;
    }

    public void setValid_start_time(Date valid_start_time) {
        this.valid_start_time = valid_start_time;
    }

    public String getValid_end_time_desc() {
        return valid_end_time_desc;
    }

    public void setValid_end_time_desc(String valid_end_time_desc) {
        this.valid_end_time_desc = valid_end_time_desc;
    }

    /**
     * Prints money as the raw value in cents, not the converted amount that getMoney returns, and
     * prints the dates through Date.toString.
     */
    @Override
    public String toString() {
        return "CouponEntity{" +
                "valid_end_time=" + valid_end_time +
                ", lid='" + lid + '\'' +
                ", status=" + status +
                ", name='" + name + '\'' +
                ", money=" + money +
                ", bind_commodity_lid='" + bind_commodity_lid + '\'' +
                ", valid_start_time=" + valid_start_time +
                ", valid_end_time_desc='" + valid_end_time_desc + '\'' +
                '}';
    }
}
