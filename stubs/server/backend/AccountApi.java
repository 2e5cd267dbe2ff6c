/* Part of the replacement backend (see Backend): sign-in by phone number and SMS code, devices, the IM signature, the
 * trial and the student's own record. Membership and trial standing are worked out from their end times at each
 * answer: VIP time comes only from paid orders and redeemed card codes (ShopApi), a trial only from listenticket. */
package backend;

import com.google.gson.JsonObject;
import com.tencent.ImServer;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AccountApi {
    private static final long DAY = 86_400_000L;
    private final Store store;

    AccountApi(Backend backend) {
        store = backend.store;
        backend.get("v1/mobile/code", this::sendCode);
        backend.get("v1/user/student/login", this::login);
        backend.get("v1/device/bind", call -> device(call, true));
        backend.get("v1/device/unbind", call -> device(call, false));
        backend.get("v1/user/sig", this::userSig);
        backend.get("v2/user/student/info", this::studentInfo);
        backend.post("v1/course/listenticket", this::grantTrial);
    }

    /** Sends a code to a mainland mobile number; the console stands for the SMS gateway. */
    private Object sendCode(Call call) {
        String mobile = call.str("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Backend.Status(1000, "验证码发送失败");
        }
        String code = store.issueCode(mobile);
        System.out.println("[backend] SMS to " + mobile + ": your code is " + code);
        return new JsonObject();
    }

    /** Checks the code sent to the number; a number the backend has not seen becomes a new student. */
    private Object login(Call call) {
        String mobile = call.need("mobile");
        if (!store.takeCode(mobile, call.str("code"))) {
            throw new Backend.Status(1002, "验证码错误");
        }
        JsonObject student;
        boolean newUser;
        synchronized (store) {
            student = store.find("students", "mobile", mobile);
            newUser = student == null;
            if (newUser) {
                student = new JsonObject();
                student.addProperty("mobile", mobile);
                student.addProperty("lid", store.newLid("stu"));
                student.addProperty("vip_card_no", student.get("lid").getAsString().replace("stu-", "XLH"));
                // the service's default avatar until the student picks one
                student.addProperty("head_img", "http://images.example/fs/images/head/default.png");
                store.list("students").add(student);
            }
        }
        if (call.str("device_token") != null && !call.str("device_token").isEmpty()) {
            student.addProperty("device_token", call.str("device_token"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", store.newToken(student));
        data.addProperty("lid", student.get("lid").getAsString());
        data.addProperty("new_user", newUser);
        for (String field : new String[]{"chinese_name", "english_name", "head_img", "grade"}) {
            if (student.has(field)) {
                data.add(field, student.get(field));
            }
        }
        return data;
    }

    private Object device(Call call, boolean bind) {
        JsonObject student = call.student();
        String device = call.need("device_token");
        if (bind) {
            student.addProperty("device_token", device);
        } else if (student.has("device_token") && student.get("device_token").getAsString().equals(device)) {
            student.remove("device_token");
        }
        return null;
    }

    /** The signature the student logs into IM with, as their lid. */
    private Object userSig(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("signature", ImServer.userSig(call.student().get("lid").getAsString()));
        return data;
    }

    /** A student's record: the caller's own, or another student's by lid. */
    private Object studentInfo(Call call) {
        JsonObject self = call.student();
        String lid = call.str("lid");
        JsonObject student = lid == null || lid.isEmpty() ? self : store.find("students", "lid", lid);
        if (student == null) {
            throw new Backend.Status(404, "no such student");
        }
        JsonObject info = student.deepCopy();
        info.remove("mobile");
        info.remove("device_token");
        long now = System.currentTimeMillis();
        long vipEnd = time(student, "vip_expired_time");
        long tryEnd = time(student, "try_expired_time");
        info.addProperty("is_vip", vipEnd > now);
        info.addProperty("left_vip_days", daysLeft(vipEnd, now));
        info.addProperty("is_formal_student", student.has("is_formal_student") && student.get("is_formal_student").getAsBoolean());
        info.addProperty("try_status", tryEnd == 0 ? 0 : tryEnd > now ? 1 : 2);
        info.addProperty("left_try_days", daysLeft(tryEnd, now));
        // the invite page, which names the student who invites
        info.addProperty("invite_user_url", store.object("account_settings").get("invite_page_url").getAsString()
                + "?user_lid=" + student.get("lid").getAsString());
        return info;
    }

    /** The free trial (of any course named, or of the school's lessons at sign-up): once, to a student who has never
     *  been a member nor had a trial, for the settings' try_days from now (1901 otherwise); it ends by itself. */
    private Object grantTrial(Call call) {
        JsonObject student = call.student();
        long end;
        synchronized (store) {
            if (student.has("vip_expired_time") || student.has("try_expired_time")) {
                throw new Backend.Status(1901, "已经领取过体验课");
            }
            int days = store.object("classroom_settings").get("try_days").getAsInt();
            end = System.currentTimeMillis() + days * DAY;
            student.addProperty("try_days", days);
            student.addProperty("try_expired_time", end);
        }
        JsonObject data = new JsonObject();
        data.addProperty("recentLessonInfo", "体验期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)));
        return data;
    }

    private static long time(JsonObject student, String field) {
        return student.has(field) ? student.get(field).getAsLong() : 0;
    }

    private static long daysLeft(long end, long now) {
        return Math.max(0, (end - now + DAY - 1) / DAY);
    }
}
