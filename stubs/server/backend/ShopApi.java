/* Part of the replacement backend (see Backend): the shop and the points mall. Commodities (VIP period SKUs, topic
 * courses, the monthly exam) are priced for the student, orders are created unpaid in "orders" and take effect once,
 * when a payment check finds them paid (only Backend.markPaid, a test's call, pays them); coupons, VIP card codes,
 * point cards, credits goods, express addresses and exchanges. Seeded from stubs/data/shop.json. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class ShopApi {
    private static final long DAY = 86_400_000L;
    /** The fields of the app's VipCommodity bean; the rest of a commodity's record is the server's own. */
    private static final String[] VIP_COMMODITY_FIELDS = {"lid", "rights_lid", "name", "validity", "intro", "commodity_type",
            "origin_price", "commodity_channel_lid", "commodity_channel_name", "commodity_desc", "commodity_name",
            "buy_vip_detail_url", "big_tag", "small_tag", "lesson_period_count", "lesson_period_count_desc", "validity_desc"};
    private static final String[] CREDITS_COMMODITY_FIELDS = {"commodity_lid", "name", "desc", "image_url", "price", "rmb_price", "quantity"};

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    ShopApi(Backend backend) {
        store = backend.store;
        backend.post("v2/commodity/vip/order", this::checkCommodityVipOrder);
        backend.post("v2/pay/wxpay/order/info", call -> createOrder(call, "wxpay", false));
        backend.post("v2/pay/alipay/order/info", call -> createOrder(call, "alipay", false));
        backend.post("v2/pay/vipuser/buy/coursetopic", this::vipUserBuyTopicCourse);
        backend.post("v2/pay/monthly/exam/order", this::payMonthlyExamOrder);
        backend.get("v2/commodity/period/android/vip/list", this::periodSkuList);
        backend.get("v2/commodity/period/android/vip/order", this::periodSkuDetail);
        backend.post("v2/pay/period/android/alipay/order/info", call -> createOrder(call, "alipay", true));
        backend.post("v2/pay/period/android/wxpay/order/info", call -> createOrder(call, "wxpay", true));
        backend.get("v2/pay/alipay/order/result", this::orderResult);
        backend.post("v2/pay/period/android/alipay/order/result", this::periodOrderResult);
        backend.get("v2/pay/wxpay/order/result", this::orderResult);
        backend.post("v2/pay/period/android/wxpay/order/result", this::periodOrderResult);
        backend.get("v2/commodity/card/exchange", this::cardExchange);
        backend.get("v2/coupon/list", this::coupons);
        backend.get("v2/user/credits", call -> credits(target(call, false)));
        backend.get("v2/credits/card/group/list", this::cardGroups);
        backend.get("v2/credits/card/list", this::cards);
        backend.get("v2/credits/card/fetch", this::fetchCard);
        backend.get("v2/credits/commodity/list", this::creditsCommodities);
        backend.get("v2/credits/commodity/detail", this::creditsCommodityDetail);
        backend.get("v2/credits/express/address/list", this::addresses);
        backend.post("v2/credits/express/address/add", call -> saveAddress(call, false));
        backend.post("v2/credits/express/address/save", call -> saveAddress(call, true));
        backend.post("v2/credits/commodity/exchange", this::exchangeCreditsCommodity);
        backend.get("v2/commodity/lesson/list", this::lessonCommodities);
    }

    // ---- purchases ----

    /** Price and terms of a commodity for the student named by user_lid, with the best usable coupon pre-selected
     *  (none when the price is already 0; orders then ignore a coupon too);
     *  `price` is before that coupon (the monthly-exam screen subtracts the coupon itself). */
    private Object checkCommodityVipOrder(Call call) {
        JsonObject student = target(call, false);
        JsonObject commodity = commodity(call.str("commodity_lid"));
        JsonObject info = payInfo(student, commodity);
        JsonObject best = null;
        for (JsonObject coupon : studentCoupons(student)) {
            if (priceCents(student, commodity) > 0 && couponUsable(coupon, commodity) && (best == null || money(coupon) > money(best))) {
                best = coupon;
            }
        }
        if (best != null) {
            info.add("coupon_info", couponView(best));
        }
        return info;
    }

    /** The VIP period commodities on sale, priced for the student, with the rights page and the consulting teacher. */
    private Object periodSkuList(Call call) {
        JsonObject student = call.student();
        JsonArray list = new JsonArray();
        for (JsonElement element : store.list("commodities")) {
            if ("vip".equals(str(element.getAsJsonObject(), "kind"))) {
                list.add(vipCommodityView(student, element.getAsJsonObject()));
            }
        }
        JsonObject settings = store.object("shop_settings");
        JsonObject data = new JsonObject();
        data.add("commodity_list", list);
        data.add("commodity_rights_url", settings.get("commodity_rights_url"));
        data.add("consult_teacher", settings.get("consult_teacher_url"));
        data.add("customer_service_info", settings.get("customer_service_info"));
        data.addProperty("server_time", System.currentTimeMillis());
        return data;
    }

    /** The period-SKU confirmation page: a VIP or topic commodity's terms and price (no coupons on this path; an exam
     *  is booked with its lesson elsewhere). */
    private Object periodSkuDetail(Call call) {
        JsonObject student = call.student();
        JsonObject commodity = commodity(call.str("commodity_lid"));
        if ("exam".equals(str(commodity, "kind"))) {
            throw new Backend.Status(1000, "该商品需预约考场后购买");
        }
        return payInfo(student, commodity);
    }

    /** Creates an unpaid order (Alipay or WeChat Pay; period = the period-SKU path, no coupon) priced for the
     *  student after the coupon, and answers what the payment SDK is started with. */
    private Object createOrder(Call call, String channel, boolean period) {
        synchronized (store) {
            JsonObject student = call.student();
            JsonObject commodity = commodity(call.str("commodity_lid"));
            if (period && "exam".equals(str(commodity, "kind"))) {
                throw new Backend.Status(1000, "该商品需预约考场后购买，订单创建失败");
            }
            String lessonLid = period ? null : call.str("lesson_lid");
            refuseOwned(student, commodity, lessonLid);
            long price = priceCents(student, commodity);
            JsonObject coupon = period || price == 0 ? null : couponFor(student, commodity, call.str("coupon_lid"));
            long cents = Math.max(0, price - (coupon == null ? 0 : money(coupon)));

            JsonObject settings = store.object("shop_settings");
            String orderLid = store.newLid("order");
            JsonObject order = new JsonObject();
            order.addProperty("order_lid", orderLid);
            order.addProperty("student_lid", str(student, "lid"));
            order.addProperty("commodity_lid", str(commodity, "lid"));
            order.addProperty("kind", str(commodity, "kind"));
            order.addProperty("channel", channel);
            order.addProperty("period", period);
            order.addProperty("price", cents / 100.0);
            order.addProperty("coupon_lid", coupon == null ? null : str(coupon, "lid"));
            order.addProperty("lesson_lid", lessonLid);
            order.addProperty("created_time", System.currentTimeMillis());
            order.addProperty("paid", false);
            order.addProperty("applied", false);

            JsonObject data = new JsonObject();
            if (channel.equals("alipay")) {
                String orderInfo = "partner=\"" + str(settings, "alipay_partner") + "\"&seller_id=\"" + str(settings, "alipay_seller")
                        + "\"&out_trade_no=\"" + orderLid + "\"&subject=\"" + str(commodity, "name") + "\"&body=\""
                        + str(commodity, "commodity_desc") + "\"&total_fee=\"" + String.format(Locale.ROOT, "%.2f", cents / 100.0)
                        + "\"&notify_url=\"" + str(settings, "notify_url") + "\"&service=\"mobile.securitypay.pay\""
                        + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
                data.addProperty("orderInfo", orderInfo);
                // Alipay's mobile.securitypay.pay service checks the order string against an RSA
                // signature; this stub instead signs it with HMAC-SHA256 under shop_settings'
                // sign_key and Base64-encodes the result.
                data.addProperty("sign", Base64.getEncoder().encodeToString(hmac(orderInfo)));
            } else {
                // WeChat Pay issues a prepay_id from its unified-order API; here it is made
                // locally as "wx" plus the first 30 hex digits of an HMAC of the order lid, so
                // under the same sign_key one order lid always gives the same id, and no WeChat
                // Pay transaction stands behind it.
                String prepayId = "wx" + hex(hmac(orderLid)).substring(0, 30);
                String nonce = hex(randomBytes(16));
                long timeStamp = System.currentTimeMillis() / 1000;
                String signed = "appid=" + str(settings, "wechat_app_id") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                        + str(settings, "wechat_partner_id") + "&prepayid=" + prepayId + "&timestamp=" + timeStamp;
                data.addProperty("appId", str(settings, "wechat_app_id"));
                data.addProperty("partnerId", str(settings, "wechat_partner_id"));
                data.addProperty("prepayId", prepayId);
                data.addProperty("packageValue", "Sign=WXPay");
                data.addProperty("nonceStr", nonce);
                data.addProperty("timeStamp", timeStamp);
                data.addProperty("sign", hex(hmac(signed)).toUpperCase(Locale.ROOT));
                order.addProperty("prepay_id", prepayId);
            }
            data.addProperty("orderNo", orderLid);
            store.list("orders").add(order);
            return data;
        }
    }

    /** A VIP takes a topic course whose price for VIPs is 0, with no payment (1005 for anyone else). */
    private Object vipUserBuyTopicCourse(Call call) {
        synchronized (store) {
            JsonObject student = call.student();
            JsonObject commodity = commodity(call.str("commodity_lid"));
            if (!"topic".equals(str(commodity, "kind"))) {
                throw new Backend.Status(1000, "该商品不是专题课");
            }
            refuseOwned(student, commodity, null);
            if (!isVip(student) || priceCents(student, commodity) != 0) {
                throw new Backend.Status(1005, "会员才能免费领取该专题课");
            }
            array(student, "bought_topic_courses").add(str(commodity, "topic_course_lid"));
            return null;
        }
    }

    /** The monthly exam's free order (price after coupon is 0): books the student into the exam lesson at once.
     *  30002 = that exam lesson takes no more bookings (unknown or past its appoint_end_time; a running exam queues
     *  late bookings until its end: the app reloads the exam page from its start), 30001 = it is full (the app reloads the current page to pick another). */
    private Object payMonthlyExamOrder(Call call) {
        synchronized (store) {
            JsonObject student = target(call, true);
            JsonObject commodity = commodity(call.str("commodity_lid"));
            if (!"exam".equals(str(commodity, "kind"))) {
                throw new Backend.Status(1000, "该商品不是月度模考");
            }
            String lessonLid = call.str("lesson_lid");
            refuseOwned(student, commodity, lessonLid);
            long price = priceCents(student, commodity);
            JsonObject coupon = price == 0 ? null : couponFor(student, commodity, call.str("coupon_lid"));
            if (price - (coupon == null ? 0 : money(coupon)) > 0) {
                throw new Backend.Status(1000, "该模考需要支付");
            }
            if (coupon != null) {
                coupon.addProperty("used", true);
            }
            appoint(str(student, "lid"), str(commodity, "lid"), lessonLid);
            JsonObject data = new JsonObject();
            data.addProperty("appoint_success_url", appointUrl(lessonLid));
            return data;
        }
    }

    /** Alipay check of a topic/exam order (token as a query field): paid orders take effect (once) and answer the
     *  student's VIP end and, for the exam, the booking page; unpaid 1601, not the caller's order 1602. */
    private Object orderResult(Call call) {
        synchronized (store) {
            JsonObject student = call.student();
            JsonObject order = paidOrder(student, call.need("order_lid"));
            JsonObject data = new JsonObject();
            if (student.has("vip_expired_time")) {
                data.add("vip_expired_time", student.get("vip_expired_time"));
            }
            if ("exam".equals(str(order, "kind"))) {
                data.addProperty("appoint_success_url", appointUrl(str(order, "lesson_lid")));
            }
            data.addProperty("exchange_success_desc", "支付成功");
            return data;
        }
    }

    /** Alipay check of a period-SKU order: as orderResult, answering the pay-result page. */
    private Object periodOrderResult(Call call) {
        synchronized (store) {
            JsonObject student = call.student();
            JsonObject order = paidOrder(student, call.need("order_lid"));
            JsonObject commodity = store.find("commodities", "lid", str(order, "commodity_lid"));
            JsonObject data = new JsonObject();
            data.addProperty("result_message", "vip".equals(str(order, "kind"))
                    ? "支付成功，会员有效期至" + day(student.get("vip_expired_time").getAsLong()) : "支付成功");
            data.addProperty("commodity_desc", commodity == null ? null : str(commodity, "commodity_desc"));
            data.addProperty("pay_success_url", str(store.object("shop_settings"), "pay_success_url") + "?order_lid=" + str(order, "order_lid"));
            return data;
        }
    }

    /** Redeems a VIP card code (once; 1701 unknown, 1702 used, 1703 expired) and extends the student's VIP. */
    private Object cardExchange(Call call) {
        synchronized (store) {
            JsonObject student = target(call, true);
            String code = call.need("card_pwd").trim();
            JsonObject card = null;
            for (JsonElement element : store.list("vip_cards")) {
                if (str(element.getAsJsonObject(), "card_pwd").equalsIgnoreCase(code)) {
                    card = element.getAsJsonObject();
                }
            }
            if (card == null) {
                throw new Backend.Status(1701, "兑换码无效");
            }
            if (card.has("used_by")) {
                throw new Backend.Status(1702, "兑换码已被使用");
            }
            if (card.has("valid_end_time") && card.get("valid_end_time").getAsLong() < System.currentTimeMillis()) {
                throw new Backend.Status(1703, "兑换码已过期");
            }
            int days = card.get("days").getAsInt();
            int lessons = card.has("lesson_period_count") ? card.get("lesson_period_count").getAsInt() : 0;
            long end = extendVip(student, days, lessons);
            card.addProperty("used_by", str(student, "lid"));
            card.addProperty("used_time", System.currentTimeMillis());
            JsonObject data = new JsonObject();
            data.addProperty("vip_expired_time", end);
            data.addProperty("exchange_days", days);
            data.addProperty("exchange_lesson_period_count_desc", lessons + "课时");
            data.addProperty("exchange_success_desc", "兑换成功！会员延长" + days + "天，有效期至" + day(end));
            return data;
        }
    }

    /** The caller's coupons: is_valid=true the usable ones (status 5), false the used or expired ones (status 2);
     *  commodity_lid keeps those usable for it; coupon_valid_count counts all usable ones under the filter. */
    private Object coupons(Call call) {
        JsonObject student = call.student();
        boolean valid = !"false".equalsIgnoreCase(call.str("is_valid"));
        String commodityLid = call.str("commodity_lid");
        JsonObject commodity = commodityLid == null || commodityLid.isEmpty() ? null : commodity(commodityLid);
        JsonArray matching = new JsonArray();
        int validCount = 0;
        synchronized (store) {
            for (JsonObject coupon : studentCoupons(student)) {
                if (commodity != null && !boundTo(coupon, commodity)) {
                    continue;
                }
                boolean usable = couponUsable(coupon, null);
                validCount += usable ? 1 : 0;
                if (usable == valid) {
                    matching.add(couponView(coupon));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("coupon_list", Store.page(matching, call.integer("page", 1), call.integer("page_size", 10)));
        data.addProperty("coupon_caption_url", str(store.object("shop_settings"), "coupon_caption_url"));
        data.addProperty("coupon_valid_count", validCount);
        return data;
    }

    /** Commodities offered in a lesson: the topic courses that contain it, then the VIP offers. */
    private Object lessonCommodities(Call call) {
        JsonObject student = call.student();
        String lessonLid = call.need("lesson_lid");
        JsonArray topics = new JsonArray();
        JsonArray vips = new JsonArray();
        for (JsonElement element : store.list("commodities")) {
            JsonObject commodity = element.getAsJsonObject();
            if ("topic".equals(str(commodity, "kind")) && commodity.has("lesson_lids")
                    && commodity.getAsJsonArray("lesson_lids").contains(new JsonPrimitive(lessonLid))) {
                topics.add(vipCommodityView(student, commodity));
            } else if ("vip".equals(str(commodity, "kind")) && commodity.has("offer_in_lesson") && commodity.get("offer_in_lesson").getAsBoolean()) {
                vips.add(vipCommodityView(student, commodity));
            }
        }
        topics.addAll(vips);
        JsonObject data = new JsonObject();
        data.add("commodity_list", topics);
        return data;
    }

    // ---- points ----

    private Object credits(JsonObject student) {
        JsonObject data = new JsonObject();
        data.addProperty("card_credits", student.has("retained_credits") ? student.get("retained_credits").getAsInt() : 0);
        return data;
    }

    /** The point-card series with how many distinct cards of each the student has and how many are new. */
    private Object cardGroups(Call call) {
        JsonObject student = target(call, false);
        JsonArray groups = new JsonArray();
        synchronized (store) {
            for (JsonElement element : store.list("card_groups")) {
                JsonObject group = element.getAsJsonObject();
                JsonArray cards = group.getAsJsonArray("cards");
                int gained = 0;
                int unread = 0;
                for (JsonElement card : cards) {
                    gained += collected(student, str(card.getAsJsonObject(), "card_lid"), false) > 0 ? 1 : 0;
                    unread += collected(student, str(card.getAsJsonObject(), "card_lid"), true);
                }
                JsonObject view = new JsonObject();
                view.addProperty("group_lid", str(group, "group_lid"));
                view.addProperty("name", str(group, "name"));
                view.addProperty("image_url", cards.size() == 0 ? null : str(cards.get(0).getAsJsonObject(), "image_url"));
                view.addProperty("gained_card_quantity", String.valueOf(gained));
                view.addProperty("total_quantity", String.valueOf(cards.size()));
                view.addProperty("unread_count", unread);
                groups.add(view);
            }
        }
        JsonObject data = new JsonObject();
        data.add("card_group_list", Store.page(groups, call.integer("page", 1), call.integer("page_size", 10)));
        return data;
    }

    /** The cards of one series, gained or not, each with the student's number of copies; card_quantity is the
     *  student's copies in the series. Viewing a page marks its new cards seen. */
    private Object cards(Call call) {
        JsonObject student = target(call, false);
        String groupLid = call.need("card_group_lid");
        synchronized (store) {
            JsonObject group = store.find("card_groups", "group_lid", groupLid);
            if (group == null) {
                throw new Backend.Status(404, "no such card group");
            }
            JsonArray all = new JsonArray();
            int gained = 0;
            int copies = 0;
            for (JsonElement element : group.getAsJsonArray("cards")) {
                JsonObject card = element.getAsJsonObject().deepCopy();
                int count = collected(student, str(card, "card_lid"), false);
                card.addProperty("card_quantity", count);
                card.addProperty("has_gained", count > 0);
                gained += count > 0 ? 1 : 0;
                copies += count;
                all.add(card);
            }
            JsonArray page = Store.page(all, call.integer("page", 1), call.integer("page_size", 10));
            for (JsonElement card : page) {
                for (JsonElement element : store.list("card_collections")) {
                    JsonObject owned = element.getAsJsonObject();
                    if (str(owned, "student_lid").equals(str(student, "lid")) && str(owned, "card_lid").equals(str(card.getAsJsonObject(), "card_lid"))) {
                        owned.addProperty("read", true);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("card_group_lid", groupLid);
            data.addProperty("gained_card_quantity", String.valueOf(gained));
            data.addProperty("total_quantity", String.valueOf(all.size()));
            data.addProperty("card_quantity", copies);
            data.add("card_list", page);
            return data;
        }
    }

    private Object creditsCommodities(Call call) {
        call.student();
        JsonArray all = new JsonArray();
        synchronized (store) {
            for (JsonElement element : store.list("credits_commodities")) {
                all.add(pick(element.getAsJsonObject(), CREDITS_COMMODITY_FIELDS));
            }
        }
        JsonObject data = new JsonObject();
        data.add("credits_commodity_list", Store.page(all, call.integer("page", 1), call.integer("page_size", 10)));
        data.add("banner_images_list", store.list("credits_banners").deepCopy());
        return data;
    }

    private Object creditsCommodityDetail(Call call) {
        call.student();
        synchronized (store) {
            return creditsCommodity(call.need("credits_commodity_lid")).deepCopy();
        }
    }

    /** The student's express addresses; none is status 1004, which the exchange screens read as "add one". */
    private Object addresses(Call call) {
        JsonObject student = target(call, false);
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonElement element : store.list("express_addresses")) {
                if (str(element.getAsJsonObject(), "student_lid").equals(str(student, "lid"))) {
                    list.add(pick(element.getAsJsonObject(), "address_lid", "consignee", "mobile", "address"));
                }
            }
        }
        if (list.size() == 0) {
            throw new Backend.Status(1004, "请先填写收货地址");
        }
        JsonObject data = new JsonObject();
        data.add("address_list", list);
        return data;
    }

    /** Adds an address, or (save) changes one of the student's own (1004 for an address that is not theirs). */
    private Object saveAddress(Call call, boolean existing) {
        synchronized (store) {
            JsonObject student = target(call, true);
            JsonObject address;
            if (existing) {
                address = ownAddress(student, call.need("address_lid"));
            } else {
                address = new JsonObject();
                address.addProperty("address_lid", store.newLid("address"));
                address.addProperty("student_lid", str(student, "lid"));
            }
            address.addProperty("consignee", call.need("consignee"));
            address.addProperty("mobile", call.need("mobile"));
            address.addProperty("address", call.need("address"));
            if (!existing) {
                store.list("express_addresses").add(address);
            }
            return null;
        }
    }

    /** Exchanges credits for goods: needs the student's address (1004), stock (1802) and enough credits (1801,
     *  at the server's price × quantity); takes the credits and stock and records the exchange. */
    private Object exchangeCreditsCommodity(Call call) {
        synchronized (store) {
            JsonObject student = target(call, true);
            String addressLid = call.str("address_lid");
            if (addressLid == null || addressLid.isEmpty()) {
                throw new Backend.Status(1004, "请先填写收货地址");
            }
            JsonObject address = ownAddress(student, addressLid);
            JsonObject commodity = creditsCommodity(call.need("credits_commodity_lid"));
            int quantity = call.integer("quantity", 1);
            if (quantity < 1) {
                throw new Backend.Status(400, "bad quantity");
            }
            int stock = commodity.get("quantity").getAsInt();
            if (quantity > stock) {
                throw new Backend.Status(1802, "库存不足");
            }
            int cost = quantity * commodity.get("price").getAsInt();
            int credits = student.has("retained_credits") ? student.get("retained_credits").getAsInt() : 0;
            if (cost > credits) {
                throw new Backend.Status(1801, "积分不足");
            }
            student.addProperty("retained_credits", credits - cost);
            commodity.addProperty("quantity", stock - quantity);
            JsonObject exchange = pick(address, "consignee", "mobile", "address");
            exchange.addProperty("exchange_lid", store.newLid("exchange"));
            exchange.addProperty("student_lid", str(student, "lid"));
            exchange.addProperty("credits_commodity_lid", str(commodity, "commodity_lid"));
            exchange.addProperty("address_lid", addressLid);
            exchange.addProperty("quantity", quantity);
            exchange.addProperty("credits", cost);
            exchange.addProperty("time", System.currentTimeMillis());
            store.list("credits_exchanges").add(exchange);
            return null;
        }
    }

    // ---- helpers ----

    /** The student a request is about: user_lid when named (for a write it must be the caller), else the caller. */
    private JsonObject target(Call call, boolean write) {
        JsonObject self = call.student();
        String lid = call.str("user_lid");
        if (lid == null || lid.isEmpty() || lid.equals(str(self, "lid"))) {
            return self;
        }
        if (write) {
            throw new Backend.Status(403, "user_lid is not the token's student");
        }
        JsonObject other = store.find("students", "lid", lid);
        if (other == null) {
            throw new Backend.Status(404, "no such student");
        }
        return other;
    }

    private JsonObject commodity(String lid) {
        JsonObject commodity = lid == null ? null : store.find("commodities", "lid", lid);
        if (commodity == null) {
            throw new Backend.Status(1000, "商品不存在，订单创建失败");
        }
        return commodity;
    }

    private JsonObject creditsCommodity(String lid) {
        JsonObject commodity = store.find("credits_commodities", "commodity_lid", lid);
        if (commodity == null) {
            throw new Backend.Status(1803, "兑换商品不存在");
        }
        return commodity;
    }

    private JsonObject ownAddress(JsonObject student, String addressLid) {
        JsonObject address = store.find("express_addresses", "address_lid", addressLid);
        if (address == null || !str(address, "student_lid").equals(str(student, "lid"))) {
            throw new Backend.Status(1004, "收货地址不存在");
        }
        return address;
    }

    /** 1604 when the student already has what the commodity gives; for the exam also 30002 / 30001 (see
     *  payMonthlyExamOrder). VIP time can always be bought again. */
    private void refuseOwned(JsonObject student, JsonObject commodity, String lessonLid) {
        String kind = str(commodity, "kind");
        if ("topic".equals(kind) && student.has("bought_topic_courses") && student.getAsJsonArray("bought_topic_courses").contains(new JsonPrimitive(str(commodity, "topic_course_lid")))) {
            throw new Backend.Status(1604, "已购买该专题课");
        }
        if ("exam".equals(kind)) {
            int booked = 0;
            for (JsonElement element : store.list("exam_appointments")) {
                JsonObject appointment = element.getAsJsonObject();
                if (str(appointment, "commodity_lid").equals(str(commodity, "lid"))) {
                    if (str(appointment, "student_lid").equals(str(student, "lid"))) {
                        throw new Backend.Status(1604, "已预约本次月度模考");
                    }
                    booked += str(appointment, "lesson_lid").equals(lessonLid) ? 1 : 0;
                }
            }
            JsonObject session = null;
            for (JsonElement element : commodity.getAsJsonArray("exam_sessions")) {
                if (str(element.getAsJsonObject(), "lesson_lid").equals(lessonLid)) {
                    session = element.getAsJsonObject();
                }
            }
            if (session == null || session.get("appoint_end_time").getAsLong() <= System.currentTimeMillis()) {
                throw new Backend.Status(30002, "该场模考已停止预约");
            }
            if (booked >= session.get("capacity").getAsInt()) {
                throw new Backend.Status(30001, "该场模考已约满，请选择其他场次");
            }
        }
    }

    private void appoint(String studentLid, String commodityLid, String lessonLid) {
        JsonObject appointment = new JsonObject();
        appointment.addProperty("student_lid", studentLid);
        appointment.addProperty("commodity_lid", commodityLid);
        appointment.addProperty("lesson_lid", lessonLid);
        appointment.addProperty("time", System.currentTimeMillis());
        store.list("exam_appointments").add(appointment);
    }

    private String appointUrl(String lessonLid) {
        return str(store.object("shop_settings"), "appoint_success_url") + "?lesson_lid=" + lessonLid;
    }

    /** The caller's order if it is paid, put into effect the first time. */
    private JsonObject paidOrder(JsonObject student, String orderLid) {
        JsonObject order = store.find("orders", "order_lid", orderLid);
        if (order == null || !str(order, "student_lid").equals(str(student, "lid"))) {
            throw new Backend.Status(1602, "订单不存在");
        }
        if (!order.get("paid").getAsBoolean()) {
            throw new Backend.Status(1601, "订单未支付");
        }
        if (!order.get("applied").getAsBoolean()) {
            JsonObject commodity = store.find("commodities", "lid", str(order, "commodity_lid"));
            String kind = str(order, "kind");
            if ("vip".equals(kind)) {
                extendVip(student, commodity.get("validity").getAsInt(),
                        commodity.has("lesson_period_count") ? commodity.get("lesson_period_count").getAsInt() : 0);
            } else if ("topic".equals(kind)) {
                JsonArray bought = array(student, "bought_topic_courses");
                JsonPrimitive topic = new JsonPrimitive(str(commodity, "topic_course_lid"));
                if (!bought.contains(topic)) {
                    bought.add(topic);
                }
            } else if ("exam".equals(kind)) {
                appoint(str(student, "lid"), str(commodity, "lid"), str(order, "lesson_lid"));
            }
            String couponLid = str(order, "coupon_lid");
            JsonObject coupon = couponLid == null ? null : store.find("coupons", "lid", couponLid);
            if (coupon != null) {
                coupon.addProperty("used", true);
            }
            order.addProperty("applied", true);
            order.addProperty("applied_time", System.currentTimeMillis());
        }
        return order;
    }

    /** Extends VIP by days from its current end (or from now) and adds lessons; returns the new end. */
    private long extendVip(JsonObject student, int days, int lessons) {
        long now = System.currentTimeMillis();
        long base = isVip(student) && student.has("vip_expired_time") ? Math.max(now, student.get("vip_expired_time").getAsLong()) : now;
        long end = base + days * DAY;
        int type = student.has("vipType") ? student.get("vipType").getAsInt() : 0;
        student.addProperty("is_vip", true);
        student.addProperty("is_formal_student", true);
        joinClass(student);
        student.addProperty("is_bought", true);
        student.addProperty("vip_expired_time", end);
        student.addProperty("left_vip_days", (int) ((end - now + DAY - 1) / DAY));
        if (lessons > 0) {
            student.addProperty("lesson_period_count", (student.has("lesson_period_count") ? student.get("lesson_period_count").getAsInt() : 0) + lessons);
            student.addProperty("lesson_period_end_time", end);
        }
        if (type < 1 || type > 3) {
            student.addProperty("vipType", lessons > 0 ? 2 : 1);
        }
        return end;
    }

    /** A student who becomes formal and is in no class yet is placed in the first class (classes.json), as the school places them. */
    private void joinClass(JsonObject student) {
        synchronized (store) {
            JsonArray classes = store.list("classes");
            for (JsonElement each : classes) {
                if (each.getAsJsonObject().getAsJsonArray("student_lids").contains(student.get("lid"))) {
                    return;
                }
            }
            if (classes.size() > 0) {
                classes.get(0).getAsJsonObject().getAsJsonArray("student_lids").add(student.get("lid"));
            }
        }
    }

    private static boolean isVip(JsonObject student) {
        return student.has("is_vip") && student.get("is_vip").getAsBoolean()
                && (!student.has("vip_expired_time") || student.get("vip_expired_time").getAsLong() > System.currentTimeMillis());
    }

    /** The commodity's price for this student, in cents: the VIP price for a current VIP where there is one. */
    private static long priceCents(JsonObject student, JsonObject commodity) {
        double price = isVip(student) && commodity.has("vip_price") ? commodity.get("vip_price").getAsDouble() : commodity.get("price").getAsDouble();
        return Math.round(price * 100);
    }

    /** CheckPayInfoRespMsg.Data for a commodity: its terms, the student's price, and the end dates a purchase now
     *  would give (VIP: from the current VIP end). */
    private JsonObject payInfo(JsonObject student, JsonObject commodity) {
        JsonObject data = new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("commodity_name", str(commodity, "commodity_name"));
        info.addProperty("commodity_desc", str(commodity, "commodity_desc"));
        data.add("commodity_info", info);
        data.addProperty("name", str(commodity, "name"));
        data.addProperty("price", priceCents(student, commodity) / 100.0);
        data.addProperty("validity_desc", str(commodity, "validity_desc"));
        data.addProperty("lesson_period_count_desc", str(commodity, "lesson_period_count_desc"));
        data.addProperty("commodity_rights_url", str(store.object("shop_settings"), "commodity_rights_url"));
        JsonArray methods = new JsonArray();
        for (String method : new String[]{"alipay", "wxpay"}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", method);
            methods.add(entry);
        }
        data.add("payment_method", methods);
        if (commodity.has("validity")) {
            long now = System.currentTimeMillis();
            long base = "vip".equals(str(commodity, "kind")) && isVip(student) && student.has("vip_expired_time")
                    ? Math.max(now, student.get("vip_expired_time").getAsLong()) : now;
            long end = base + commodity.get("validity").getAsInt() * DAY;
            data.addProperty("end_time", end);
            data.addProperty("lesson_period_end_time", end);
        }
        return data;
    }

    private JsonObject vipCommodityView(JsonObject student, JsonObject commodity) {
        JsonObject view = pick(commodity, VIP_COMMODITY_FIELDS);
        view.addProperty("price", priceCents(student, commodity) / 100.0);
        return view;
    }

    /** The coupon named in an order request (none for an empty lid); 1000 when it is not usable for the commodity. */
    private JsonObject couponFor(JsonObject student, JsonObject commodity, String couponLid) {
        if (couponLid == null || couponLid.isEmpty()) {
            return null;
        }
        JsonObject coupon = store.find("coupons", "lid", couponLid);
        if (coupon == null || !str(coupon, "student_lid").equals(str(student, "lid")) || !couponUsable(coupon, commodity)) {
            throw new Backend.Status(1000, "优惠券不可用，订单创建失败");
        }
        return coupon;
    }

    private List<JsonObject> studentCoupons(JsonObject student) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : store.list("coupons")) {
            if (str(element.getAsJsonObject(), "student_lid").equals(str(student, "lid"))) {
                mine.add(element.getAsJsonObject());
            }
        }
        return mine;
    }

    /** Unused, within its dates, and (when a commodity is given) bound to it or to nothing. */
    private static boolean couponUsable(JsonObject coupon, JsonObject commodity) {
        long now = System.currentTimeMillis();
        return !coupon.get("used").getAsBoolean() && coupon.get("valid_start_time").getAsLong() <= now
                && coupon.get("valid_end_time").getAsLong() > now && (commodity == null || boundTo(coupon, commodity));
    }

    private static boolean boundTo(JsonObject coupon, JsonObject commodity) {
        String bound = str(coupon, "bind_commodity_lid");
        return bound == null || bound.isEmpty() || bound.equals(str(commodity, "lid"));
    }

    /** CouponEntity: status 5 = usable, 2 = used or expired. */
    private static JsonObject couponView(JsonObject coupon) {
        JsonObject view = pick(coupon, "lid", "name", "money", "bind_commodity_lid", "valid_start_time", "valid_end_time", "valid_end_time_desc");
        view.addProperty("status", couponUsable(coupon, null) ? 5 : 2);
        return view;
    }

    private static long money(JsonObject coupon) {
        return coupon.get("money").getAsLong();
    }

    /** Copies of a card the student holds (only the unseen ones when unreadOnly). */
    /** Takes a lesson's card into the student's collection, once per lesson (1804 the second time). */
    private Object fetchCard(Call call) {
        JsonObject student = target(call, true);
        String cardLid = call.need("card_lid");
        String lessonLid = call.need("lesson_lid");
        synchronized (store) {
            boolean known = false;
            for (JsonElement group : store.list("card_groups")) {
                for (JsonElement card : group.getAsJsonObject().getAsJsonArray("cards")) {
                    known |= str(card.getAsJsonObject(), "card_lid").equals(cardLid);
                }
            }
            if (!known) {
                throw new Backend.Status(404, "no such card");
            }
            for (JsonElement element : store.list("card_collections")) {
                JsonObject owned = element.getAsJsonObject();
                if (str(owned, "student_lid").equals(str(student, "lid")) && lessonLid.equals(str(owned, "lesson_lid"))) {
                    throw new Backend.Status(1804, "本节课的卡片已领取");
                }
            }
            JsonObject owned = new JsonObject();
            owned.addProperty("student_lid", str(student, "lid"));
            owned.addProperty("card_lid", cardLid);
            owned.addProperty("lesson_lid", lessonLid);
            owned.addProperty("gained_time", System.currentTimeMillis());
            owned.addProperty("read", false);
            store.list("card_collections").add(owned);
        }
        return null;
    }

    private int collected(JsonObject student, String cardLid, boolean unreadOnly) {
        int count = 0;
        for (JsonElement element : store.list("card_collections")) {
            JsonObject owned = element.getAsJsonObject();
            if (str(owned, "student_lid").equals(str(student, "lid")) && str(owned, "card_lid").equals(cardLid)
                    && !(unreadOnly && owned.get("read").getAsBoolean())) {
                count++;
            }
        }
        return count;
    }

    private static JsonArray array(JsonObject owner, String field) {
        if (!owner.has(field)) {
            owner.add(field, new JsonArray());
        }
        return owner.getAsJsonArray(field);
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) {
                copy.add(field, from.get(field).deepCopy());
            }
        }
        return copy;
    }

    private static String str(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    private static String day(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(millis));
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(str(store.object("shop_settings"), "sign_key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
