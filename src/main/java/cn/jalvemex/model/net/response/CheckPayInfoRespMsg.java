/*
 * Models a payment check response: the commodity being bought, the amount to pay, an end time, an
 * optional coupon, validity and period descriptions, the payment methods on offer, a name and a
 * rights page address. Data only stores these values. Nothing here computes the price or checks
 * the coupon, so those relations rest on the server. The Date fields depend on the date format the
 * Gson instance in use is set up with.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.CommodityInfo;
import cn.jalvemex.model.bean.CouponEntity;
import cn.jalvemex.model.bean.PaymentMethod;

import java.util.Date;
import java.util.List;

public class CheckPayInfoRespMsg extends BaseRespMsg<CheckPayInfoRespMsg.Data> {

    public class Data {
        private CommodityInfo commodity_info;//商品信息
        /**
         * A double, so values such as 0.1 are not exact in binary. Format it for display, e.g.
         * String.format("%.2f", 79.9), and avoid == comparisons.
         */
        private double price;//用户支付金额 = commodity_info.cost_price - 优惠券金额
        private Date end_time;//结束时间
        /**
         * A missing key leaves this null, as Gson does for any absent object field.
         */
        private CouponEntity coupon_info;//请验证coupon_info != nil
        private String validity_desc;//有效期描述
        /**
         * Null when absent, and it may also be an empty list, so check both before reading the
         * first entry.
         */
        private List<PaymentMethod> payment_method;//支付方式
        /**
         * Another Date, parsed the same way as end_time. The two are separate values with no
         * ordering check here.
         */
        private Date lesson_period_end_time;//课程有效截止时间
        private String lesson_period_count_desc;//课程可用期限描述，例如：三个月/3期
        private String name;
        /**
         * Held as a plain String; nothing here checks that it is a well-formed address.
         */
        private String commodity_rights_url;//关于课程权益说明的网址

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public Date getEnd_time() {
            return end_time;
        }

        public void setEnd_time(Date end_time) {
            this.end_time = end_time;
        }

        public CouponEntity getCoupon_info() {
            return coupon_info;
        }

        public void setCoupon_info(CouponEntity coupon_info) {
            this.coupon_info = coupon_info;
        }

        public List<PaymentMethod> getPayment_method() {
            return payment_method;
        }

        public void setPayment_method(List<PaymentMethod> payment_method) {
            this.payment_method = payment_method;
        }

        public CommodityInfo getCommodity_info() {
            return commodity_info;
        }

        public void setCommodity_info(CommodityInfo commodity_info) {
            this.commodity_info = commodity_info;
        }

        public Date getLesson_period_end_time() {
            return lesson_period_end_time;
        }

        public void setLesson_period_end_time(Date lesson_period_end_time) {
            this.lesson_period_end_time = lesson_period_end_time;
        }

        public String getLesson_period_count_desc() {
            return lesson_period_count_desc;
        }

        public void setLesson_period_count_desc(String lesson_period_count_desc) {
            this.lesson_period_count_desc = lesson_period_count_desc;
        }

        public String getValidity_desc() {
            return validity_desc;
        }

        public void setValidity_desc(String validity_desc) {
            this.validity_desc = validity_desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCommodity_rights_url() {
            return commodity_rights_url;
        }

        public void setCommodity_rights_url(String commodity_rights_url) {
            this.commodity_rights_url = commodity_rights_url;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "commodity_info=" + commodity_info +
                    ", price=" + price +
                    ", end_time=" + end_time +
                    ", coupon_info=" + coupon_info +
                    ", payment_method=" + payment_method +
                    ", lesson_period_end_time=" + lesson_period_end_time +
                    ", lesson_period_count_desc='" + lesson_period_count_desc + '\'' +
                    ", validity_desc='" + validity_desc + '\'' +
                    ", name='" + name + '\'' +
                    ", commodity_rights_url='" + commodity_rights_url + '\'' +
                    '}';
        }
    }
}
