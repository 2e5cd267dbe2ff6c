/* Part of the replacement backend (see Backend): lessons and what happens in them. The home lesson list, lesson
 * detail, entry and the checks before it; quizzes, the answers students give and the stars they earn and give to the
 * teacher; replays (categories, units, videos, time points, answer progress); monthly exams (queue and exam points);
 * topic courses; notices, the app's settings with the score rules, advertisements, referral info, the daily sign-in
 * and upload signatures. Lessons belong to a student through the student's course (courseLid), a bought topic course
 * ("bought_topic_courses", written by ShopApi) or a bought lesson ("bought_lessons"); exam appointments are ShopApi's
 * ("exam_appointments"), topic course prices its commodities'. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LessonApi {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final long MINUTE = 60_000L;
    private static final long DAY = 86_400_000L;

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** This server's own key for upload signatures, new at every start. */
    private final byte[] cosKey = new byte[32];

    LessonApi(Backend backend) {
        store = backend.store;
        random.nextBytes(cosKey);
        for (JsonObject lesson : objects("lessons")) {
            describe(lesson);
        }
        backend.get("v1/room/diagnosis/info", this::needCheck);
        backend.post("v1/room/diagnosis/save", this::saveCheck);
        backend.get("v1/home/page/list", this::homePage);
        backend.get("v2/user/homepage/red", this::userStatus);
        backend.get("v3/video/review/unit/list", this::units);
        backend.get("v1/video/recent/live", this::recentLesson);
        backend.get("v1/video/category/list", this::categories);
        backend.get("v3/lesson/enter/previous", this::enterPrevious);
        backend.get("v1/lesson/detail/info", this::lessonDetail);
        backend.get("v1/lesson/vip/share", this::shareInfo);
        backend.get("v1/timesync", this::serverTime);
        backend.get("v1/lesson/enter", this::enterClassroom);
        backend.get("v1/quiz/list", this::quizList);
        backend.get("v1/video/quiz/list", this::videoQuizList);
        backend.get("v1/lesson/student/gave/stars", this::gaveStars);
        backend.post("v1/lesson/user/toptenz", this::starList);
        backend.get("v2/redpackage/open", this::openRedPackage);
        backend.get("v2/redpackage/get", this::getRedPackage);
        backend.get("v1/quiz/answer/submit", this::submitAnswer);
        backend.post("v1/quiz/answer/submit", this::submitAnswer);
        backend.get("v1/quiz/answer/sound", this::submitSound);
        backend.get("v1/cos/sign/get", call -> cosSign(call, "cos_audio_bucket"));
        backend.get("v1/cos/log/sign/get", call -> cosSign(call, "cos_log_bucket"));
        backend.post("files/v2/upload", this::cosUpload);
        backend.get("v1/video/multi/get", this::multiVideo);
        backend.get("v1/video/multi/timepoint/list", this::timepoints);
        backend.get("v1/stuanswer/process", this::answerProcess);
        backend.get("v1/app/message", this::notification);
        backend.get("v1/app/config", this::appConfig);
        backend.get("v2/coupon/referral/award/info", this::referralInfo);
        backend.get("v1/user/student/sign", this::sign);
        backend.get("v1/multiImgTurn/promotion/list", this::advertisements);
        backend.get("v1/topiccourse/list", this::topicCourses);
        backend.get("v1/topiccourse/info", this::topicCourse);
        backend.get("v1/topiccourse/student/buy/list", this::boughtTopicCourses);
        backend.get("v1/monthly/exam/appoint/student/list", this::examStudents);
        backend.get("v1/monthly/exam/get/point/list", this::examPoints);
    }

    // ---- home, status, detail ----

    /** Exams (types 5, 6) need a camera and microphone check on a device without a saved diagnosis. */
    private Object needCheck(Call call) {
        JsonObject student = student(call, "user_lid");
        JsonObject lesson = lesson(call.need("lesson_lid"));
        boolean exam = isExam(lesson);
        JsonObject data = new JsonObject();
        data.addProperty("is_need_diagnosis", exam && !contains(student, "diagnosed_devices", call.str("device_id")));
        data.add("wechat_num", student.get("teacher_wechat_num"));
        return data;
    }

    /** Records a device check before an exam under "device_diagnoses" (diagnosis_type: the first failed part, 1 camera,
     * 2 microphone, 3 network, 0 none; diagnosis_result 1 passed, 0 failed; net_delay in ms, -1 unreachable); a passed
     * check adds the device to the student's "diagnosed_devices", so needCheck stops asking for it. */
    private Object saveCheck(Call call) {
        JsonObject student = student(call, "user_lid");
        JsonObject record = new JsonObject();
        record.add("lesson_lid", lesson(call.need("lesson_lid")).get("lesson_lid"));
        record.add("user_lid", student.get("lid"));
        String device = call.str("device_id") == null ? "" : call.str("device_id");
        record.addProperty("device_id", device);
        for (String field : new String[]{"diagnosis_type", "diagnosis_result", "net_delay", "re_check_num"}) {
            record.addProperty(field, call.integer(field, 0));
        }
        record.addProperty("create_time", System.currentTimeMillis());
        synchronized (store) {
            store.list("device_diagnoses").add(record);
            if (call.integer("diagnosis_result", 0) == 1 && !contains(student, "diagnosed_devices", device)) {
                JsonArray devices = array(student, "diagnosed_devices");
                devices.add(device);
                student.add("diagnosed_devices", devices);
            }
        }
        return null;
    }

    /** The home list: the student's lessons that have not ended; for a student of a course, also an empty slot when
     * none, the last finished one as a replay card (module 4), then the introduction and history modules (is_interview
     * keeps only modules marked for interview builds). A student without a course (lessons only from bought topic
     * courses) gets just those lessons, so the app shows one as its single card and none as "no class". */
    private Object homePage(Call call) {
        JsonObject student = student(call, "user_lid");
        boolean interview = "true".equals(call.str("is_interview"));
        boolean ofCourse = student.has("courseLid");
        JsonArray items = new JsonArray();
        JsonObject lastFinished = null;
        for (JsonObject lesson : lessonsOf(student)) {
            if (n(lesson, "end_time") > now()) {
                items.add(homeLesson(lesson, student, 1, items.size() == 0 ? "我的课程" : null));
            } else {
                lastFinished = lesson;
            }
        }
        if (ofCourse && items.size() == 0) {
            JsonObject slot = pick(store.object("empty_lesson_slot"), "module_title", "default_content");
            slot.addProperty("module_type", 4);
            slot.addProperty("is_empty", 1);
            items.add(slot);
        }
        if (ofCourse && lastFinished != null) {
            items.add(homeLesson(lastFinished, student, 4, "上节课回放"));
        }
        for (JsonObject module : objects("home_modules")) {
            if (ofCourse && (!interview || b(module, "interview"))) {
                items.add(pick(module, "module_type", "module_title", "module_desc", "module_img_url", "module_video_url"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("home_page_list", Store.page(items, call.integer("page", 1), call.integer("page_size", 20)));
        data.addProperty("time", now());
        return data;
    }

    private JsonObject homeLesson(JsonObject lesson, JsonObject student, int moduleType, String title) {
        JsonObject item = pick(info(lesson), "course_lid", "course_level", "course_level_desc", "course_preview_url",
                "courseware_lid", "courseware_name", "courseware_name_cn", "courseware_subject_name=subject_name",
                "courseware_pc_pic", "courseware_pic", "topic_course_name_cn", "lesson_lid", "lesson_type", "lesson_type_desc",
                "notice_text", "lesson_start_time=start_time", "lesson_end_time=end_time", "teacher_name", "teacher_lid",
                "teacher_desc_full", "teacher_head_img", "unit_desc_full", "course_desc_full", "exam_course_pic",
                "exam_course_pc_pic", "exam_course_name_en", "exam_course_name_cn", "exam_course_subject_name", "exam_room_lid",
                "appoint_end_time");
        item.addProperty("module_type", moduleType);
        if (title != null) {
            item.addProperty("module_title", title);
        }
        item.addProperty("is_empty", 0);
        item.addProperty("is_appoint", appointed(lesson, student) ? 1 : 0);
        return item;
    }

    /** The banner on the lessons tab, from the student's membership: VIP close to expiry, trial, or neither. */
    private Object userStatus(Call call) {
        JsonObject student = student(call, "userLid");
        JsonObject settings = store.object("classroom_settings");
        JsonArray buttons = new JsonArray();
        String title = null;
        String subTitle = null;
        if (vip(student)) {
            long left = daysLeft(n(student, "vip_expired_time"));
            if (left <= n(settings, "renew_notice_days")) {
                title = "会员还有" + left + "天到期";
                subTitle = "续费后可继续上直播课、看回放";
                buttons.add(button("立即续费", 3, null, null));
                buttons.add(button("联系老师", 0, null, "请添加老师微信：" + s(student, "teacher_wechat_num")));
            }
        } else if (trial(student)) {
            long left = daysLeft(n(student, "try_expired_time"));
            title = "体验期还剩" + left + "天";
            subTitle = "开通会员即可解锁全部课程";
            buttons.add(button("开通会员", 3, null, null));
            buttons.add(button("了解课程", 1, s(settings, "course_intro_url"), null));
        } else {
            title = "开通会员，开始学习";
            subTitle = "成为会员即可预约直播课和观看全部回放";
            buttons.add(button("开通会员", 3, null, null));
        }
        JsonObject data = new JsonObject();
        data.addProperty("show", title != null);
        data.addProperty("title", title);
        data.addProperty("subTitle", subTitle);
        data.add("buttonList", buttons);
        return data;
    }

    private static JsonObject button(String name, int type, String redirectUrl, String defaultMessage) {
        JsonObject button = new JsonObject();
        button.addProperty("name", name);
        button.addProperty("type", type);
        button.addProperty("redirectUrl", redirectUrl);
        button.addProperty("defaultMessage", defaultMessage);
        return button;
    }

    private Object lessonDetail(Call call) {
        call.student();
        JsonObject lesson = lesson(call.need("lesson_lid"));
        JsonObject data = pick(info(lesson), "courseware_pc_pic", "courseware_pic", "subject_name", "courseware_name",
                "courseware_name_cn", "unit_name", "unit_pic", "unit_desc_full", "lesson_type", "teacher_lid", "teacher_desc_full",
                "teacher_name", "teacher_intro", "teacher_head_img", "notice_text", "lesson_lid", "courseware_lid", "course_lid",
                "start_time", "end_time", "level_desc=course_level_desc");
        JsonArray videos = array(lesson, "videos");
        if (videos.size() > 0) {
            data.add("video_lid", videos.get(0).getAsJsonObject().get("video_lid"));
        }
        data.addProperty("server_time", now());
        return data;
    }

    /** Sharing a lesson is a VIP's invitation (or a topic course that allows sharing); the link names the inviter. */
    private Object shareInfo(Call call) {
        JsonObject student = call.student();
        JsonObject lesson = lesson(call.need("lesson_lid"));
        JsonObject info = info(lesson);
        JsonObject topic = store.find("topic_courses", "topic_lid", s(lesson, "topic_course_lid"));
        JsonObject data = new JsonObject();
        data.addProperty("share_title", "我在上《" + s(info, "courseware_name_cn") + "》，一起来学英语吧！");
        data.addProperty("share_url", "http://rc.kidsclass.example/fs/share/lesson.html?lesson_lid=" + s(lesson, "lesson_lid")
                + "&inviter=" + s(student, "lid"));
        data.add("share_img", info.get("courseware_pic"));
        data.addProperty("share_descript", s(info, "unit_desc_full") + " · " + s(info, "teacher_name"));
        data.addProperty("is_allow_share", topic == null ? vip(student) : b(topic, "is_allow_share"));
        data.add("course_preview_url", info.get("course_preview_url"));
        return data;
    }

    private Object serverTime(Call call) {
        call.student();
        JsonObject data = new JsonObject();
        data.addProperty("time", now());
        return data;
    }

    private Object recentLesson(Call call) {
        JsonObject student = call.student();
        int code = call.integer("category_code", 0);
        JsonObject data = new JsonObject();
        for (JsonObject lesson : lessonsOf(student)) {
            if (n(lesson, "category_code") == code && n(lesson, "end_time") > now()) {
                JsonObject info = info(lesson);
                JsonObject recent = pick(info, "lesson_lid", "lesson_start_time=start_time", "lesson_end_time=end_time",
                        "level_desc=course_level_desc", "name=courseware_name", "info=unit_desc_full", "cover_url=courseware_pic",
                        "teacher_lid", "teacher_desc", "teacher_name", "teacher_head_img", "course_lid", "course_intro=course_desc_full",
                        "course_name=course_level_desc", "courseware_lid", "courseware_name", "courseware_pc_pic", "courseware_pic",
                        "subject_name", "unit_desc_full", "teacher_desc_full", "notice_text", "courseware_name_cn", "lesson_type",
                        "exam_course_pic", "exam_course_name_en", "exam_course_name_cn", "course_desc_full", "exam_course_subject_name");
                recent.addProperty("server_time", now());
                recent.addProperty("level", info.has("course_level") ? Integer.parseInt(s(info, "course_level")) : 0);
                recent.addProperty("is_appoint", appointed(lesson, student) ? 1 : 0);
                data.add("recent_lesson", recent);
                break;
            }
        }
        return data;
    }

    // ---- replays ----

    /** category_type 0 asks for every type; interview builds see only the categories marked for them. */
    private Object categories(Call call) {
        call.student();
        boolean interview = "true".equals(call.str("is_interview"));
        int type = call.integer("category_type", 0);
        JsonArray list = new JsonArray();
        for (JsonObject category : objects("replay_categories")) {
            if ((type == 0 || n(category, "category_type") == type) && (!interview || b(category, "interview"))) {
                list.add(pick(category, "category_code", "category_type", "category_name"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("category_list", list);
        return data;
    }

    /** The category's units of the student's course; the unit whose week holds today is this week's unit. */
    private Object units(Call call) {
        JsonObject student = student(call, "userLid");
        int code = call.integer("categoryCode", 0);
        JsonArray units = new JsonArray();
        JsonObject current = null;
        for (JsonObject unit : objects("replay_units")) {
            if (n(unit, "category_code") != code || (unit.has("course_lid") && !s(unit, "course_lid").equals(s(student, "courseLid")))) {
                continue;
            }
            boolean thisWeek = n(unit, "week_start") <= now() && now() < n(unit, "week_end");
            JsonObject item = pick(unit, "unitId", "unitNum", "unitName", "unitTheme", "unitImg", "reviewUnitInfoUrl");
            item.addProperty("isWeekStudyUnit", thisWeek);
            units.add(item);
            if (thisWeek) {
                current = pick(unit, "unitId", "unitName", "reviewUnitInfoUrl");
                current.addProperty("title", "本周学习单元：" + s(unit, "unitTheme"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("thisWeekStudyUnit", current);
        data.add("unitList", Store.page(units, call.integer("page", 1), call.integer("pageSize", 20)));
        return data;
    }

    /** canEnter 1 when the student may take the lesson or its replay: a VIP (course lessons), a student in trial
     * (course lessons), one who bought it or, for an exam, booked it; otherwise the upsell: the topic course to buy
     * (type 2) or VIP (type 3). */
    private Object enterPrevious(Call call) {
        JsonObject student = student(call, "userLid");
        JsonObject lesson = lesson(call.need("lessonLid"));
        JsonObject topic = store.find("topic_courses", "topic_lid", s(lesson, "topic_course_lid"));
        String what = "true".equals(call.str("isLessonVideo")) ? "观看回放" : "进入课堂";
        JsonObject data = new JsonObject();
        if (fullPrivilege(student, lesson) || (topic == null && trial(student)) || (isExam(lesson) && appointed(lesson, student))) {
            data.addProperty("canEnter", 1);
            return data;
        }
        data.addProperty("canEnter", 0);
        data.add("popImg", store.object("classroom_settings").get("upsell_img"));
        if (topic != null) {
            data.addProperty("type", 2);
            data.addProperty("typeTitle", "购买专题课");
            data.addProperty("typeContent", "本课属于专题课《" + s(topic, "topic_name") + "》，购买后即可" + what);
            data.add("commodityLid", topic.get("topic_commodity_lid"));
        } else {
            data.addProperty("type", 3);
            data.addProperty("typeTitle", "开通会员");
            data.addProperty("typeContent", "开通会员后即可" + what);
        }
        return data;
    }

    private Object multiVideo(Call call) {
        JsonObject student = call.student();
        JsonObject lesson = lesson(call.need("lesson_lid"));
        JsonArray videos = new JsonArray();
        int total = 0;
        for (JsonObject video : objects(array(lesson, "videos"))) {
            JsonObject view = pick(video, "video_lid", "video_name", "video_duration", "video_mp4_url", "video_hls_url");
            // The media server streams a video of the length the lesson data gives it.
            for (String url : new String[]{"video_mp4_url", "video_hls_url"}) {
                if (view.has(url)) {
                    view.addProperty(url, s(view, url) + "?duration=" + n(video, "video_duration"));
                }
            }
            videos.add(view);
            total += n(video, "video_duration");
        }
        if (videos.size() == 0) {
            throw new Backend.Status(404, "本课暂无回放");
        }
        JsonObject settings = store.object("classroom_settings");
        JsonObject star = new JsonObject();
        star.addProperty("teacher_stars", teacherStars(s(lesson, "lesson_lid")));
        star.addProperty("student_stars", n(student, "student_stars"));
        star.addProperty("retained_credits", n(student, "retained_credits"));
        star.add("video_quality", settings.get("video_quality"));
        star.add("exchange_star_rate", settings.get("exchange_star_rate"));
        boolean full = fullPrivilege(student, lesson);
        JsonObject info = info(lesson);
        JsonObject data = new JsonObject();
        data.add("videos", videos);
        data.addProperty("video_duration_total", total);
        data.add("star", star);
        data.addProperty("has_full_privilege", full);
        data.addProperty("can_get_card", full && lesson.has("card"));
        data.addProperty("interactive_try_time_left", full || !trial(student) ? 0 : n(settings, "interactive_try_seconds") * 1000);
        data.add("card_info", card(lesson));
        data.addProperty("view_type", lesson.has("view_type") ? n(lesson, "view_type") : 1);
        data.add("teacher_name", info.get("teacher_name"));
        data.add("teacher_head_img", info.get("teacher_head_img"));
        return data;
    }

    /** The replay's time points; a top-three point carries the lesson's star ranking, a vote quiz's point the votes
     * recorded for each option. */
    private Object timepoints(Call call) {
        call.student();
        JsonObject lesson = lesson(call.need("lesson_lid"));
        String lessonLid = s(lesson, "lesson_lid");
        JsonArray points = new JsonArray();
        for (JsonObject video : objects(array(lesson, "videos"))) {
            for (JsonObject seed : objects(array(video, "timepoints"))) {
                JsonObject point = pick(seed, "quiz_id", "point_type", "point_content", "point_time", "quiz_item_index");
                point.add("video_lid", video.get("video_lid"));
                if (n(seed, "point_type") == 3) {
                    JsonArray top = new JsonArray();
                    for (JsonObject item : ranking(lessonLid)) {
                        if (top.size() < 3) {
                            JsonObject entry = new JsonObject();
                            entry.add("name", item.get("english_name"));
                            entry.add("headerUrl", item.get("head_img"));
                            top.add(entry);
                        }
                    }
                    point.addProperty("point_content", top.toString());
                } else if (n(seed, "point_type") == 2) {
                    JsonObject quiz = quiz(lesson, s(seed, "quiz_id"));
                    if (n(quiz, "quiz_type") == 4) {
                        point.addProperty("point_content", votes(lessonLid, quiz).toString());
                    }
                }
                points.add(point);
            }
        }
        JsonObject data = new JsonObject();
        data.add("video_point_time_list", points);
        return data;
    }

    /** How far the student got through the lesson's quizzes, and where the first quiz not yet answered sits. */
    private Object answerProcess(Call call) {
        JsonObject student = student(call, "user_lid");
        JsonObject lesson = lesson(call.need("lesson_lid"));
        Set<String> answered = new HashSet<>();
        for (JsonObject answer : answers(s(student, "lid"), s(lesson, "lesson_lid"))) {
            answered.add(s(answer, "quiz_id"));
        }
        JsonArray quizzes = quizzes(lesson);
        int done = 0;
        for (JsonObject quiz : objects(quizzes)) {
            done += answered.contains(s(quiz, "id")) ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("process_rage", quizzes.size() == 0 ? 100.0 : Math.round(done * 1000.0 / quizzes.size()) / 10.0);
        data.addProperty("is_complete_lesson", done == quizzes.size());
        data.addProperty("next_quiz_time", 0L);
        search:
        for (JsonObject video : objects(array(lesson, "videos"))) {
            for (JsonObject point : objects(array(video, "timepoints"))) {
                if (point.has("quiz_id") && !answered.contains(s(point, "quiz_id"))) {
                    data.add("video_lid", video.get("video_lid"));
                    data.add("next_quiz_time", point.get("point_time"));
                    break search;
                }
            }
        }
        return data;
    }

    // ---- classroom ----

    /** Entry opens enter_before_minutes before the start and closes at the end, for a student with the lesson (VIP,
     * bought or, for an exam, booked) or in trial (course lessons; 1005 otherwise); the privilege fields tell the app which. */
    private Object enterClassroom(Call call) {
        JsonObject student = call.student();
        JsonObject lesson = lesson(call.need("lesson_lid"));
        JsonObject settings = store.object("classroom_settings");
        if (now() < n(lesson, "start_time") - n(settings, "enter_before_minutes") * MINUTE) {
            throw new Backend.Status(1006, "还没到上课时间");
        }
        if (now() > n(lesson, "end_time")) {
            throw new Backend.Status(1007, "课程已结束");
        }
        boolean full = fullPrivilege(student, lesson) || (isExam(lesson) && appointed(lesson, student));
        if (!full && (lesson.has("topic_course_lid") || !trial(student))) {
            throw new Backend.Status(1005, "开通会员或购买课程后即可上课");
        }
        JsonObject data = new JsonObject();
        data.add("group_id", lesson.get("group_id"));
        data.add("room_id", lesson.get("room_id"));
        data.add("video_quality", settings.get("video_quality"));
        data.add("exchange_star_rate", settings.get("exchange_star_rate"));
        data.addProperty("teacher_stars", teacherStars(s(lesson, "lesson_lid")));
        data.addProperty("can_get_card", lesson.has("card"));
        data.addProperty("interactive_try_time_left", full || !trial(student) ? 0 : n(settings, "interactive_try_seconds") * 1000);
        data.addProperty("has_full_privilege", full);
        data.addProperty("have_red_package", b(lesson, "have_red_package"));
        data.add("card_info", card(lesson));
        data.addProperty("view_type", lesson.has("view_type") ? n(lesson, "view_type") : 1);
        data.add("teacher_head_img", info(lesson).get("teacher_head_img"));
        data.addProperty("showConsume", !vip(student) && n(student, "lesson_period_count") > 0 ? 1 : 0);
        data.add("wechat_num", student.get("teacher_wechat_num"));
        return data;
    }

    /** The courseware's quizzes; 1005 for a student who is neither VIP nor in trial and has not bought the lesson. */
    private Object quizList(Call call) {
        JsonObject student = call.student();
        JsonObject lesson = lesson(call.need("lesson_lid"));
        JsonObject courseware = store.find("coursewares", "courseware_lid", call.need("courseware_lid"));
        if (courseware == null) {
            throw new Backend.Status(404, "课件不存在");
        }
        wall(student, lesson);
        return quizData(student, lesson, array(courseware, "quizzes"));
    }

    /** A replay's quizzes, by the lesson or by one of its videos (no wall: the replay's privilege fields limit it). */
    private Object videoQuizList(Call call) {
        JsonObject student = call.student();
        String lessonLid = call.str("lesson_lid");
        String videoLid = call.str("video_lid");
        JsonObject lesson = null;
        if (lessonLid != null && !lessonLid.isEmpty()) {
            lesson = lesson(lessonLid);
        } else if (videoLid != null) {
            for (JsonObject candidate : objects("lessons")) {
                for (JsonObject video : objects(array(candidate, "videos"))) {
                    lesson = videoLid.equals(s(video, "video_lid")) ? candidate : lesson;
                }
            }
        }
        if (lesson == null) {
            throw new Backend.Status(404, "视频不存在");
        }
        return quizData(student, lesson, quizzes(lesson));
    }

    /** is_bukao: the student has answered in this lesson before, so this is a retake. */
    private JsonObject quizData(JsonObject student, JsonObject lesson, JsonArray quizzes) {
        JsonObject data = new JsonObject();
        data.add("quiz_list", quizzes);
        data.addProperty("lesson_type", s(lesson, "lesson_type"));
        data.addProperty("is_bukao", !answers(s(student, "lid"), s(lesson, "lesson_lid")).isEmpty());
        return data;
    }

    /** The student gives one of their stars to the lesson's teacher. */
    private Object gaveStars(Call call) {
        JsonObject student = call.student();
        JsonObject lesson = lesson(call.need("lesson_lid"));
        wall(student, lesson);
        synchronized (store) {
            long stars = n(student, "student_stars");
            if (stars <= 0) {
                throw new Backend.Status(1008, "星星不够了");
            }
            student.addProperty("student_stars", stars - 1);
            JsonObject gift = null;
            for (JsonObject candidate : objects("star_gifts")) {
                if (s(lesson, "lesson_lid").equals(s(candidate, "lesson_lid")) && s(student, "lid").equals(s(candidate, "student_lid"))) {
                    gift = candidate;
                }
            }
            if (gift == null) {
                gift = new JsonObject();
                gift.add("lesson_lid", lesson.get("lesson_lid"));
                gift.add("student_lid", student.get("lid"));
                store.list("star_gifts").add(gift);
            }
            gift.addProperty("give_stars", n(gift, "give_stars") + 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("student_stars", n(student, "student_stars"));
        data.addProperty("student_credits", n(student, "retained_credits"));
        return data;
    }

    /** The lesson's ranking of students by the stars they gave the teacher, paged, with the caller's own place. */
    private Object starList(Call call) {
        JsonObject student = call.student();
        JsonObject lesson = lesson(call.need("lesson_lid"));
        List<JsonObject> ranking = ranking(s(lesson, "lesson_lid"));
        JsonObject myself = null;
        JsonArray all = new JsonArray();
        for (JsonObject item : ranking) {
            all.add(item);
            myself = s(student, "lid").equals(s(item, "student_lid")) ? item : myself;
        }
        if (myself == null) {
            JsonObject gift = new JsonObject();
            gift.add("student_lid", student.get("lid"));
            myself = starItem(gift, 0);
        }
        JsonObject data = new JsonObject();
        data.addProperty("teacher_stars", teacherStars(s(lesson, "lesson_lid")));
        data.add("myself", myself);
        data.add("toptenz_list", Store.page(all, call.integer("page", 1), call.integer("page_size", 10)));
        data.addProperty("time", now());
        return data;
    }

    /** Records an answer. GET carries a choice or vote (answer), the scored POST a speech score (score, origin_score
     * recomputed by the score rule score_calculate_id when it covers origin_score), the short POST only marks the quiz
     * as reached. A right choice, a vote or open answer, or a score at pass_score earns the quiz's stars once. */
    private Object submitAnswer(Call call) {
        JsonObject student = call.student();
        JsonObject lesson = lesson(call.need("lesson_lid"));
        JsonObject quiz = quiz(lesson, call.need("quiz_id"));
        wall(student, lesson);
        String answer = call.str("answer");
        boolean scored = call.str("score") != null;
        boolean correct;
        double score = 0;
        if (scored) {
            score = score(call);
            correct = score >= n(store.object("classroom_settings"), "pass_score");
        } else if (answer != null && !answer.isEmpty()) {
            correct = quiz.has("answer") ? answer.trim().equalsIgnoreCase(s(quiz, "answer")) : true;
        } else {
            correct = false;
        }
        synchronized (store) {
            JsonObject record = answerRecord(student, lesson, quiz);
            if (scored || (answer != null && !answer.isEmpty())) {
                record.addProperty("answer", answer);
                record.addProperty("correct", correct);
                if (scored) {
                    record.addProperty("score", score);
                    for (String field : new String[]{"origin_score", "score_calculate_id", "sound", "sound_return_result", "usertext"}) {
                        if (call.str(field) != null) {
                            record.addProperty(field, call.str(field));
                        }
                    }
                }
                record.addProperty("time", now());
            }
            if (correct && n(record, "stars") == 0) {
                long stars = quiz.has("stars") ? n(quiz, "stars") : 1;
                record.addProperty("stars", stars);
                student.addProperty("student_stars", n(student, "student_stars") + stars);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("student_stars", n(student, "student_stars"));
        data.addProperty("retained_credits", n(student, "retained_credits"));
        return data;
    }

    /** The uploaded recording of a student's (uid's) answer. */
    private Object submitSound(Call call) {
        JsonObject self = call.student();
        String uid = call.str("uid");
        JsonObject student = uid == null || uid.isEmpty() ? self : store.find("students", "lid", uid);
        if (student == null) {
            throw new Backend.Status(404, "no such student");
        }
        JsonObject lesson = lesson(call.need("lesson_lid"));
        JsonObject quiz = quiz(lesson, call.need("quiz_id"));
        String sound = call.need("sound");
        synchronized (store) {
            answerRecord(student, lesson, quiz).addProperty("sound", sound);
        }
        return null;
    }

    /** A COS-style upload signature: HMAC-SHA1 with this server's key over the app, bucket, expiry, nonce and the file's
     * path (the student's folder, today, the file name), followed by that text, in base64. */
    private Object cosSign(Call call, String bucketSetting) throws Exception {
        JsonObject student = call.student();
        String fileName = call.need("file_name");
        JsonObject settings = store.object("classroom_settings");
        String path = "/" + s(student, "lid") + "/" + LocalDate.now(ZONE).format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + fileName;
        long t = now() / 1000;
        // The text follows the COS signature layout, but the k field carries the fixed word
        // backend where a COS signature carries the account's SecretId.
        String text = "a=" + s(settings, "cos_app_id") + "&b=" + s(settings, bucketSetting) + "&k=backend&e=" + (t + 600)
                + "&t=" + t + "&r=" + random.nextInt(Integer.MAX_VALUE) + "&f=" + path;
        Mac mac = Mac.getInstance("HmacSHA1");
        // COS signatures are keyed with the account's SecretKey; this stub keys them with cosKey,
        // which is random at each start. A signature from an earlier run therefore fails the check
        // in cosUpload, and no COS service would accept any of them.
        mac.init(new SecretKeySpec(cosKey, "HmacSHA1"));
        byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        byte[] signed = new byte[digest.length + plain.length];
        System.arraycopy(digest, 0, signed, 0, digest.length);
        System.arraycopy(plain, 0, signed, digest.length, plain.length);
        JsonObject data = new JsonObject();
        data.addProperty("file_path", path);
        data.add("bucket_name", settings.get(bucketSetting));
        data.addProperty("sign", Base64.getEncoder().encodeToString(signed));
        return data;
    }

    /** The COS host's upload (cos.example in stubs/hosts): a file whose signature this server made for that bucket and
     *  path, still in time, is kept and served from the image host; an insert-only upload to a taken path is refused
     *  with -4018, a bad signature with -97. */
    private Object cosUpload(Call call) throws Exception {
        String bucket = new String(call.part("bucket"), StandardCharsets.UTF_8);
        String path = new String(call.part("path"), StandardCharsets.UTF_8);
        byte[] signed = Base64.getDecoder().decode(call.part("sign"));
        String text = new String(signed, 20, signed.length - 20, StandardCharsets.UTF_8);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(cosKey, "HmacSHA1"));
        byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        Map<String, String> fields = new java.util.HashMap<>();
        for (String pair : text.split("&")) {
            fields.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // COS finds the key through the SecretId in the k field. This check ignores k and
        // recomputes the HMAC over the signed text with cosKey. The first 20 bytes of the decoded
        // sign are the SHA-1 digest.
        if (!java.security.MessageDigest.isEqual(digest, java.util.Arrays.copyOf(signed, 20)) || !bucket.equals(fields.get("b"))
                || !path.equals(fields.get("f")) || Long.parseLong(fields.get("e")) < now() / 1000) {
            throw new Backend.Status(-97, "signature check failed");
        }
        String name = bucket + path;
        if ("1".equals(new String(call.part("insertOnly"), StandardCharsets.UTF_8)) && FileApi.find("/fs/uploads/" + name) != null) {
            throw new Backend.Status(-4018, "file already exists");
        }
        JsonObject data = new JsonObject();
        data.addProperty("access_url", FileApi.keep(name, path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream",
                call.part("filecontent")));
        JsonObject record = new JsonObject();
        record.addProperty("bucket", bucket);
        record.addProperty("path", path);
        record.addProperty("size", call.part("filecontent").length);
        record.add("url", data.get("access_url"));
        store.list("cos_files").add(record);
        return data;
    }

    // ---- app-wide ----

    /** The newest notice in force that concerns the student (one aimed at a lesson only for its students). */
    private Object notification(Call call) {
        JsonObject student = call.student();
        Set<String> own = new HashSet<>();
        for (JsonObject lesson : lessonsOf(student)) {
            own.add(s(lesson, "lesson_lid"));
        }
        JsonObject newest = null;
        for (JsonObject notice : objects("notices")) {
            boolean inForce = n(notice, "start_time") <= now() && now() < n(notice, "end_time");
            boolean concerns = !notice.has("target_to_lesson_lid") || own.contains(s(notice, "target_to_lesson_lid"));
            if (inForce && concerns && (newest == null || n(notice, "start_time") > n(newest, "start_time"))) {
                newest = notice;
            }
        }
        if (newest == null) {
            return null;
        }
        JsonObject data = pick(newest, "id", "title", "content", "target_to_lesson_lid", "display_location", "group_id", "lesson_lid");
        data.addProperty("server_time", now());
        data.addProperty("life_time", n(newest, "end_time") - now());
        return data;
    }

    /** The client's settings; an app older than latest_version is offered the update, older than min_version forced. */
    private Object appConfig(Call call) {
        call.student();
        JsonObject config = store.find("app_configs", "app_client", call.need("app_client"));
        if (config == null) {
            throw new Backend.Status(400, "unknown app_client");
        }
        String version = call.str("app_version");
        JsonObject data = pick(config, "is_upload_log", "upload_log_days", "app_client", "is_show_exchange", "score_calculate_list");
        data.addProperty("is_comfirm_update", older(version, s(config, "latest_version")) ? "1" : "0");
        data.addProperty("is_force_update", older(version, s(config, "min_version")) ? "1" : "0");
        return data;
    }

    /** The referral award for VIPs, with the awards left (max_awards less the students this one has brought). */
    private Object referralInfo(Call call) {
        JsonObject student = student(call, "user_lid");
        if (!vip(student)) {
            return null;
        }
        JsonObject program = store.object("referral_program");
        int invited = 0;
        for (JsonObject other : objects("students")) {
            invited += s(student, "lid").equals(s(other, "referrer_lid")) ? 1 : 0;
        }
        long left = Math.max(0, n(program, "max_awards") - invited);
        JsonObject data = pick(program, "coupon_lid", "money", "title", "page_title", "commodity_lid");
        JsonObject commodity = store.find("commodities", "lid", s(program, "commodity_lid"));
        data.add("buy_vip_detail_url", commodity == null ? null : commodity.get("buy_vip_detail_url"));
        data.addProperty("left_award_desc", left > 0 ? "还可获得" + left + "次奖励" : "奖励已全部领取");
        return data;
    }

    /** Daily sign-in (China time): 17003 when already signed today; otherwise the award's credits plus a bonus for
     * each earlier day in an unbroken run, added to retained_credits. */
    private Object sign(Call call) {
        JsonObject student = call.student();
        String awardsLid = call.str("signed_awards_lid");
        List<JsonObject> awards = objects("sign_awards");
        JsonObject award = awardsLid == null || awardsLid.isEmpty()
                ? (awards.isEmpty() ? null : awards.get(0)) : store.find("sign_awards", "awards_lid", awardsLid);
        if (award == null) {
            throw new Backend.Status(404, "no such award");
        }
        LocalDate today = LocalDate.now(ZONE);
        long credits;
        int streak = 1;
        synchronized (store) {
            Set<String> days = new HashSet<>();
            for (JsonObject signIn : objects("sign_ins")) {
                if (s(student, "lid").equals(s(signIn, "student_lid"))) {
                    days.add(s(signIn, "day"));
                }
            }
            if (days.contains(today.toString())) {
                throw new Backend.Status(17003, "今天已经签到过了");
            }
            while (days.contains(today.minusDays(streak).toString())) {
                streak++;
            }
            long bonus = Math.min(n(award, "max_streak_bonus"), (streak - 1) * n(award, "streak_bonus"));
            credits = n(award, "credits") + bonus;
            JsonObject signIn = new JsonObject();
            signIn.add("student_lid", student.get("lid"));
            signIn.addProperty("day", today.toString());
            signIn.add("awards_lid", award.get("awards_lid"));
            signIn.addProperty("credits", credits);
            signIn.addProperty("time", now());
            store.list("sign_ins").add(signIn);
            student.addProperty("retained_credits", n(student, "retained_credits") + credits);
        }
        JsonObject data = new JsonObject();
        data.addProperty("action_message", "签到成功，获得" + credits + "积分");
        data.addProperty("promote_message", streak > 1 ? "已连续签到" + streak + "天，继续加油！" : "明天继续签到可获得额外积分哦~");
        return data;
    }

    private Object advertisements(Call call) {
        call.student();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject ad : objects("advertisements")) {
            if (n(ad, "start_time") <= now() && now() < n(ad, "end_time")) {
                shown.add(ad);
            }
        }
        shown.sort(Comparator.comparingLong(ad -> n(ad, "sort")));
        JsonArray list = new JsonArray();
        for (JsonObject ad : shown) {
            list.add(pick(ad, "img_url", "type", "topic_lid"));
        }
        JsonObject data = new JsonObject();
        data.add("multi_img_turn_list", list);
        return data;
    }

    // ---- topic courses ----

    private Object topicCourses(Call call) {
        JsonObject student = student(call, "stu_lid");
        List<JsonObject> topics = objects("topic_courses");
        topics.sort(Comparator.comparingLong(topic -> n(topic, "sort")));
        JsonArray list = new JsonArray();
        for (JsonObject topic : topics) {
            list.add(topicInfo(topic, student));
        }
        JsonObject data = new JsonObject();
        data.add("topic_course_list", Store.page(list, call.integer("page", 1), call.integer("page_size", 20)));
        return data;
    }

    private Object boughtTopicCourses(Call call) {
        JsonObject student = student(call, "stu_lid");
        JsonArray list = new JsonArray();
        for (JsonElement lid : array(student, "bought_topic_courses")) {
            JsonObject topic = store.find("topic_courses", "topic_lid", lid.getAsString());
            if (topic != null) {
                list.add(topicInfo(topic, student));
            }
        }
        JsonObject data = new JsonObject();
        data.add("topic_course_list", Store.page(list, call.integer("page", 1), call.integer("page_size", 20)));
        return data;
    }

    /** A topic course with its teachers (from "teachers"), its lessons and its buyers. */
    private Object topicCourse(Call call) {
        JsonObject student = student(call, "stu_lid");
        JsonObject topic = store.find("topic_courses", "topic_lid", call.need("topic_course_lid"));
        if (topic == null) {
            throw new Backend.Status(404, "专题课不存在");
        }
        JsonArray teachers = new JsonArray();
        for (JsonElement lid : array(topic, "teacher_lids")) {
            JsonObject teacher = store.find("teachers", "lid", lid.getAsString());
            if (teacher != null) {
                JsonObject item = pick(teacher, "image=head_img", "subtitle=name", "desc");
                item.addProperty("name", s(teacher, teacher.has("english_name") ? "english_name" : "name"));
                teachers.add(item);
            }
        }
        JsonArray lessons = new JsonArray();
        for (JsonObject lesson : topicLessons(s(topic, "topic_lid"))) {
            JsonObject item = pick(info(lesson), "lesson_name=courseware_name", "teacher_name", "subject_name", "teacher_desc",
                    "start_time", "end_time", "teacher_lid", "teacher_desc_full", "lesson_show_url=courseware_pic", "lesson_lid",
                    "lesson_courseware_lid=courseware_lid", "lesson_show_url_pc=courseware_pc_pic", "notice_text", "lesson_type");
            item.addProperty("is_after_lesson", n(lesson, "end_time") < now());
            item.addProperty("server_time", now());
            JsonArray videos = array(lesson, "videos");
            if (videos.size() > 0) {
                item.add("video_lid", videos.get(0).getAsJsonObject().get("video_lid"));
            }
            lessons.add(item);
        }
        JsonArray buyers = new JsonArray();
        int count = 0;
        for (JsonObject other : objects("students")) {
            if (contains(other, "bought_topic_courses", s(topic, "topic_lid"))) {
                count++;
                if (buyers.size() < 6 && other.has("head_img")) {
                    buyers.add(pick(other, "head_img"));
                }
            }
        }
        JsonObject buyInfo = new JsonObject();
        buyInfo.addProperty("topic_buy_count", n(topic, "base_buy_count") + count);
        buyInfo.add("user_list", buyers);
        JsonObject data = new JsonObject();
        data.add("teacher_list", teachers);
        data.add("topic_lesson_list", lessons);
        data.add("topic_course_info", topicInfo(topic, student));
        data.add("buy_user_info", buyInfo);
        data.add("topic_course_share_info", new JsonObject());
        return data;
    }

    /** is_buy from the student's purchases; prices from the topic's commodity (price, VIP price, original price); the
     * lesson count, live index and "finished" from the lessons' times; a limited price applies until limit_end_time. */
    private JsonObject topicInfo(JsonObject topic, JsonObject student) {
        JsonObject info = pick(topic, "topic_commodity_lid", "topic_lid", "topic_show_url", "topic_show_url_pc", "topic_desc",
                "topic_advice_desc", "topic_name", "topic_live_time_desc", "topic_show_video_url", "is_allow_share",
                "topic_english_name", "limit_price", "limit_end_time");
        JsonObject commodity = store.find("commodities", "lid", s(topic, "topic_commodity_lid"));
        if (commodity != null) {
            info.addProperty("topic_price", d(commodity, "price"));
            info.addProperty("topic_discount_price", commodity.has("vip_price") ? d(commodity, "vip_price") : d(commodity, "price"));
            info.addProperty("topic_origin_price", commodity.has("origin_price") ? d(commodity, "origin_price") : d(commodity, "price"));
        }
        List<JsonObject> lessons = topicLessons(s(topic, "topic_lid"));
        int finished = 0;
        for (JsonObject lesson : lessons) {
            finished += n(lesson, "end_time") < now() ? 1 : 0;
        }
        boolean over = finished == lessons.size();
        info.addProperty("is_buy", contains(student, "bought_topic_courses", s(topic, "topic_lid")));
        info.addProperty("topic_lesson_count", lessons.size());
        info.addProperty("topic_lesson_count_desc", "共" + lessons.size() + "课");
        info.addProperty("topic_live_is_finish", over);
        info.addProperty("topic_live_index", String.valueOf(Math.min(finished + 1, lessons.size())));
        info.addProperty("topic_live_index_desc", over ? "已完结" : "已更新至第" + finished + "课");
        if (over) {
            info.addProperty("topic_live_time_desc", "已完结");
        }
        info.addProperty("is_limit_commodity", topic.has("limit_end_time") && n(topic, "limit_end_time") > now());
        info.addProperty("server_time", now());
        return info;
    }

    private List<JsonObject> topicLessons(String topicLid) {
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonObject lesson : objects("lessons")) {
            if (topicLid.equals(s(lesson, "topic_course_lid"))) {
                lessons.add(lesson);
            }
        }
        lessons.sort(Comparator.comparingLong(lesson -> n(lesson, "start_time")));
        return lessons;
    }

    // ---- monthly exams ----

    /** The exam's queue: the caller's own place (user_lid), the student being examined (status 3) and how many have
     * finished (status 5). */
    private Object examStudents(Call call) {
        JsonObject self = call.student();
        JsonObject lesson = lesson(call.need("lesson_lid"));
        String userLid = call.str("user_lid") == null || call.str("user_lid").isEmpty() ? s(self, "lid") : call.str("user_lid");
        JsonObject data = pick(info(lesson), "exam_course_lid", "exam_room_lid");
        JsonArray list = new JsonArray();
        int finished = 0;
        for (JsonObject place : queue(lesson)) {
            // an examinee with no account here carries their name and avatar on their place
            JsonObject student = store.find("students", "lid", s(place, "student_lid"));
            student = student == null ? place : student;
            JsonObject item = pick(place, "ticket_num", "stu_exam_status", "stu_exam_ui_status", "stu_lid=student_lid");
            item.add("stu_head_img", student.get("head_img"));
            item.add("stu_english_name", student.get("english_name"));
            item.add("stu_chinese_name", student.get("chinese_name"));
            list.add(item);
            finished += n(place, "stu_exam_status") == 5 ? 1 : 0;
            if (userLid.equals(s(place, "student_lid"))) {
                data.add("current_stu", item);
            }
            if (n(place, "stu_exam_status") == 3 && !data.has("current_examing_stu")) {
                data.add("current_examing_stu", item);
            }
        }
        data.addProperty("process", finished);
        data.add("appointed_stu_list", Store.page(list, call.integer("page", 1), call.integer("page_size", 10)));
        return data;
    }

    private Object examPoints(Call call) {
        call.student();
        JsonObject exam = store.find("exam_courses", "exam_course_lid", call.need("exam_course_lid"));
        if (exam == null) {
            throw new Backend.Status(404, "考试不存在");
        }
        JsonArray points = new JsonArray();
        for (JsonObject point : objects(array(exam, "points"))) {
            JsonObject item = pick(point, "exam_point_en", "exam_point_cn", "exam_point_lid", "img_url");
            item.add("vocabulary_list", wrap(array(point, "vocabulary"), "vocabulary"));
            item.add("sentence_list", wrap(array(point, "sentences"), "sentence"));
            points.add(item);
        }
        JsonObject data = pick(exam, "exam_point_desc", "prepare_items", "sentence_pattern");
        data.add("exam_point_list", points);
        return data;
    }

    private static JsonArray wrap(JsonArray values, String field) {
        JsonArray list = new JsonArray();
        for (JsonElement value : values) {
            JsonObject item = new JsonObject();
            item.add(field, value);
            list.add(item);
        }
        return list;
    }

    // ---- shared rules ----

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long daysLeft(long until) {
        return Math.max(0, (until - now() + DAY - 1) / DAY);
    }

    private static boolean vip(JsonObject student) {
        return b(student, "is_vip") && (!student.has("vip_expired_time") || n(student, "vip_expired_time") > now());
    }

    private static boolean trial(JsonObject student) {
        return !vip(student) && n(student, "try_expired_time") > now();
    }

    private static boolean bought(JsonObject student, JsonObject lesson) {
        return contains(student, "bought_lessons", s(lesson, "lesson_lid"))
                || contains(student, "bought_topic_courses", s(lesson, "topic_course_lid"));
    }

    /** The whole lesson, not just trial time: bought, or a VIP for a lesson of a course (topic courses are bought). */
    private static boolean fullPrivilege(JsonObject student, JsonObject lesson) {
        return bought(student, lesson) || (!lesson.has("topic_course_lid") && vip(student));
    }

    /** The VIP wall (1005): neither VIP nor in trial, and the lesson not bought. */
    private static void wall(JsonObject student, JsonObject lesson) {
        if (!vip(student) && !trial(student) && !bought(student, lesson)) {
            throw new Backend.Status(1005, "会员已过期，请续费后继续学习");
        }
    }

    private static boolean isExam(JsonObject lesson) {
        return n(lesson, "lesson_type") == 5 || n(lesson, "lesson_type") == 6;
    }

    private boolean appointed(JsonObject lesson, JsonObject student) {
        for (JsonObject place : queue(lesson)) {
            if (s(student, "lid").equals(s(place, "student_lid"))) {
                return true;
            }
        }
        return false;
    }

    /** An exam's queue by ticket: the places already held ("exam_queue"), then the students who booked it (ShopApi's
     * "exam_appointments") in booking order, waiting (status 1). */
    private List<JsonObject> queue(JsonObject lesson) {
        String lessonLid = s(lesson, "lesson_lid");
        List<JsonObject> queue = new ArrayList<>();
        Set<String> queued = new HashSet<>();
        for (JsonObject place : objects("exam_queue")) {
            if (lessonLid.equals(s(place, "lesson_lid"))) {
                queue.add(place);
                queued.add(s(place, "student_lid"));
            }
        }
        queue.sort(Comparator.comparingLong(place -> n(place, "ticket_num")));
        List<JsonObject> booked = objects("exam_appointments");
        booked.sort(Comparator.comparingLong(appointment -> n(appointment, "time")));
        for (JsonObject appointment : booked) {
            if (lessonLid.equals(s(appointment, "lesson_lid")) && queued.add(s(appointment, "student_lid"))) {
                JsonObject place = pick(appointment, "lesson_lid", "student_lid");
                place.addProperty("ticket_num", queue.isEmpty() ? 1 : n(queue.get(queue.size() - 1), "ticket_num") + 1);
                place.addProperty("stu_exam_status", 1);
                place.addProperty("stu_exam_ui_status", 1);
                queue.add(place);
            }
        }
        return queue;
    }

    /** The student's lessons by start time: those of their course (exams only when booked), of bought topic courses
     * and bought lessons. */
    private List<JsonObject> lessonsOf(JsonObject student) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject lesson : objects("lessons")) {
            boolean ofCourse = !lesson.has("topic_course_lid") && student.has("courseLid")
                    && s(student, "courseLid").equals(s(lesson, "course_lid")) && (!isExam(lesson) || appointed(lesson, student));
            if (ofCourse || bought(student, lesson)) {
                own.add(lesson);
            }
        }
        own.sort(Comparator.comparingLong(lesson -> n(lesson, "start_time")));
        return own;
    }

    /** The caller, or the student the request names in param. */
    /** Opens a lesson's red packet: its item, and whether the student may take it (a VIP: is_super_vip). Once per
     *  student (1901 the second time); 404 for a packet the lesson does not hold. */
    private Object openRedPackage(Call call) {
        JsonObject student = call.student();
        JsonObject packet = redPackage(call.need("lesson_lid"), call.need("red_package_lid"));
        synchronized (store) {
            for (JsonObject opened : objects("red_package_opens")) {
                if (s(opened, "student_lid").equals(s(student, "lid")) && s(opened, "red_package_lid").equals(s(packet, "red_package_lid"))) {
                    throw new Backend.Status(1901, "你已经打开过这个红包了");
                }
            }
            JsonObject opened = new JsonObject();
            opened.addProperty("student_lid", s(student, "lid"));
            opened.addProperty("red_package_lid", s(packet, "red_package_lid"));
            opened.addProperty("time", now());
            store.list("red_package_opens").add(opened);
        }
        JsonObject item = packet.getAsJsonObject("item");
        JsonObject data = pick(item, "item_type", "item_lid", "item_image_url", "item_desc");
        data.addProperty("is_super_vip", vip(student));
        data.add("title", packet.get("title"));
        data.addProperty("receive_desc", vip(student) ? "领取到你的积分里" : "开通会员即可领取红包");
        return data;
    }

    /** Takes the opened packet's item: a VIP who opened it gets its credits, once (1902 otherwise). */
    private Object getRedPackage(Call call) {
        JsonObject student = call.student();
        JsonObject packet = redPackage(call.need("lesson_lid"), call.need("red_package_lid"));
        synchronized (store) {
            for (JsonObject opened : objects("red_package_opens")) {
                if (s(opened, "student_lid").equals(s(student, "lid")) && s(opened, "red_package_lid").equals(s(packet, "red_package_lid"))) {
                    if (!vip(student) || opened.has("taken")) {
                        throw new Backend.Status(1902, "不能领取这个红包");
                    }
                    opened.addProperty("taken", true);
                    int credits = (int) n(packet.getAsJsonObject("item"), "credits");
                    student.addProperty("retained_credits", n(student, "retained_credits") + credits);
                    return null;
                }
            }
        }
        throw new Backend.Status(1902, "请先打开红包");
    }

    private JsonObject redPackage(String lessonLid, String packetLid) {
        for (JsonObject packet : objects("red_packages")) {
            if (s(packet, "lesson_lid").equals(lessonLid) && s(packet, "red_package_lid").equals(packetLid)) {
                return packet;
            }
        }
        throw new Backend.Status(404, "红包不存在");
    }

    private JsonObject student(Call call, String param) {
        JsonObject self = call.student();
        String lid = call.str(param);
        if (lid == null || lid.isEmpty() || lid.equals(s(self, "lid"))) {
            return self;
        }
        JsonObject student = store.find("students", "lid", lid);
        if (student == null) {
            throw new Backend.Status(404, "no such student");
        }
        return student;
    }

    private JsonObject lesson(String lid) {
        JsonObject lesson = store.find("lessons", "lesson_lid", lid);
        if (lesson == null) {
            throw new Backend.Status(404, "课程不存在");
        }
        return lesson;
    }

    /** A lesson with what it points at merged in: course (or topic course), courseware, exam course and teacher. */
    private JsonObject info(JsonObject lesson) {
        JsonObject info = new JsonObject();
        merge(info, store.find("lesson_courses", "course_lid", s(lesson, "course_lid")));
        JsonObject topic = store.find("topic_courses", "topic_lid", s(lesson, "topic_course_lid"));
        if (topic != null) {
            info.add("course_level_desc", topic.get("topic_english_name"));
            info.add("course_desc_full", topic.get("topic_desc"));
            info.add("topic_course_name_cn", topic.get("topic_name"));
        }
        merge(info, store.find("coursewares", "courseware_lid", s(lesson, "courseware_lid")));
        if (info.has("preview_url")) {
            info.add("course_preview_url", info.get("preview_url"));
        }
        merge(info, store.find("exam_courses", "exam_course_lid", s(lesson, "exam_course_lid")));
        merge(info, lesson);
        JsonObject teacher = store.find("teachers", "lid", s(lesson, "teacher_lid"));
        if (teacher != null) {
            info.addProperty("teacher_name", s(teacher, teacher.has("english_name") ? "english_name" : "name"));
            info.add("teacher_desc", teacher.get("name"));
            info.add("teacher_head_img", teacher.get("head_img"));
            info.add("teacher_intro", teacher.get("desc"));
            info.addProperty("teacher_desc_full", s(info, "teacher_name") + (teacher.has("desc") ? " · " + s(teacher, "desc") : ""));
        }
        info.add("lesson_type_desc", store.object("lesson_type_names").get(s(lesson, "lesson_type")));
        return info;
    }

    /** Writes a lesson's display fields (from its courseware, course and teacher) into the lesson itself, for the other
     * parts that list lessons (ClassApi's teacher lessons). */
    private void describe(JsonObject lesson) {
        for (Map.Entry<String, JsonElement> entry : info(lesson).entrySet()) {
            if (entry.getValue().isJsonPrimitive() && !lesson.has(entry.getKey())) {
                lesson.add(entry.getKey(), entry.getValue());
            }
        }
        JsonObject aliases = pick(lesson, "level=course_level", "level_desc=course_level_desc", "course_intro=course_desc_full");
        for (Map.Entry<String, JsonElement> entry : aliases.entrySet()) {
            if (!lesson.has(entry.getKey())) {
                lesson.add(entry.getKey(), entry.getValue());
            }
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        if (from != null) {
            for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
                into.add(entry.getKey(), entry.getValue());
            }
        }
    }

    private static JsonObject card(JsonObject lesson) {
        if (!lesson.has("card")) {
            return null;
        }
        JsonObject card = lesson.getAsJsonObject("card").deepCopy();
        card.add("lesson_lid", lesson.get("lesson_lid"));
        return card;
    }

    private JsonArray quizzes(JsonObject lesson) {
        return array(store.find("coursewares", "courseware_lid", s(lesson, "courseware_lid")), "quizzes");
    }

    private JsonObject quiz(JsonObject lesson, String id) {
        for (JsonObject quiz : objects(quizzes(lesson))) {
            if (s(quiz, "id").equals(id)) {
                return quiz;
            }
        }
        throw new Backend.Status(404, "题目不存在");
    }

    private List<JsonObject> answers(String studentLid, String lessonLid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject answer : objects("quiz_answers")) {
            if (studentLid.equals(s(answer, "student_lid")) && lessonLid.equals(s(answer, "lesson_lid"))) {
                found.add(answer);
            }
        }
        return found;
    }

    /** The student's record for a quiz in a lesson, made on first use (call holding the store's lock). */
    private JsonObject answerRecord(JsonObject student, JsonObject lesson, JsonObject quiz) {
        for (JsonObject answer : answers(s(student, "lid"), s(lesson, "lesson_lid"))) {
            if (s(quiz, "id").equals(s(answer, "quiz_id"))) {
                return answer;
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("student_lid", student.get("lid"));
        answer.add("lesson_lid", lesson.get("lesson_lid"));
        answer.addProperty("quiz_id", s(quiz, "id"));
        answer.addProperty("stars", 0);
        store.list("quiz_answers").add(answer);
        return answer;
    }

    /** The vote counts for a vote quiz's four options ("A".."D") in a lesson. */
    private JsonArray votes(String lessonLid, JsonObject quiz) {
        int[] counts = new int[4];
        for (JsonObject answer : objects("quiz_answers")) {
            String choice = s(answer, "answer");
            if (lessonLid.equals(s(answer, "lesson_lid")) && s(quiz, "id").equals(s(answer, "quiz_id"))
                    && choice != null && choice.length() == 1 && choice.toUpperCase().charAt(0) >= 'A' && choice.toUpperCase().charAt(0) <= 'D') {
                counts[choice.toUpperCase().charAt(0) - 'A']++;
            }
        }
        JsonArray result = new JsonArray();
        for (int count : counts) {
            JsonObject item = new JsonObject();
            item.addProperty("item_number", count);
            result.add(item);
        }
        return result;
    }

    /** The score to record: origin_score run through the score rule score_calculate_id (as ScoreCalculator does) when
     * the rule covers it and yields a score in (0, 100], else the score the app sent. */
    private double score(Call call) {
        double sent = parse(call.str("score"));
        double origin = parse(call.str("origin_score"));
        String ruleId = call.str("score_calculate_id");
        for (JsonObject config : objects("app_configs")) {
            for (JsonObject rule : objects(array(config, "score_calculate_list"))) {
                if (s(rule, "id").equals(ruleId) && origin >= d(rule, "start") && origin <= d(rule, "end")) {
                    String[] operators = s(rule, "operator").split(",");
                    String[] numbers = s(rule, "number").split(",");
                    List<Double> terms = new ArrayList<>();
                    terms.add(numbers[0].equals("score") ? origin : parse(numbers[0]));
                    for (int i = 0; i < operators.length && i + 1 < numbers.length; i++) {
                        double value = numbers[i + 1].equals("score") ? origin : parse(numbers[i + 1]);
                        int last = terms.size() - 1;
                        if (operators[i].equals("+")) {
                            terms.add(value);
                        } else {
                            terms.set(last, operators[i].equals("*") ? terms.get(last) * value : terms.get(last) / value);
                        }
                    }
                    double result = 0;
                    for (double term : terms) {
                        result += term;
                    }
                    return result > 0 && result <= 100 ? result : sent;
                }
            }
        }
        return sent;
    }

    private static double parse(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new Backend.Status(400, "bad number " + value);
        }
    }

    /** The lesson's star gifts as ranked items, most stars first. */
    private List<JsonObject> ranking(String lessonLid) {
        List<JsonObject> gifts = new ArrayList<>();
        for (JsonObject gift : objects("star_gifts")) {
            if (lessonLid.equals(s(gift, "lesson_lid")) && n(gift, "give_stars") > 0) {
                gifts.add(gift);
            }
        }
        gifts.sort((a, b) -> Long.compare(n(b, "give_stars"), n(a, "give_stars")));
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject gift : gifts) {
            ranked.add(starItem(gift, ranked.size() + 1));
        }
        return ranked;
    }

    /** A ranking entry: the student's own record where there is one, else the names kept with the gift. */
    private JsonObject starItem(JsonObject gift, int rank) {
        JsonObject student = store.find("students", "lid", s(gift, "student_lid"));
        JsonObject item = pick(student != null ? student : gift, "english_name", "chinese_name", "head_img", "dan", "dan_desc", "level_dan_cn");
        if (student != null && !item.has("level_dan_cn") && student.has("dan_desc")) {
            item.addProperty("level_dan_cn", s(student, "courseGradeName") + " " + s(student, "dan_desc"));
        }
        item.add("student_lid", gift.get("student_lid"));
        item.addProperty("give_stars", n(gift, "give_stars"));
        item.addProperty("rank", rank);
        return item;
    }

    private long teacherStars(String lessonLid) {
        long stars = 0;
        for (JsonObject gift : objects("star_gifts")) {
            stars += lessonLid.equals(s(gift, "lesson_lid")) ? n(gift, "give_stars") : 0;
        }
        return stars;
    }

    /** True when version a is below b, comparing dotted numbers ("2.10" above "2.9"); a missing version is below all. */
    private static boolean older(String a, String b) {
        if (b == null) {
            return false;
        }
        if (a == null || a.isEmpty()) {
            return true;
        }
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    // ---- JSON helpers ----

    /** Copies fields; "to=from" renames. */
    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            int eq = key.indexOf('=');
            String source = eq < 0 ? key : key.substring(eq + 1);
            if (from != null && from.has(source) && !from.get(source).isJsonNull()) {
                to.add(eq < 0 ? key : key.substring(0, eq), from.get(source));
            }
        }
        return to;
    }

    private List<JsonObject> objects(String list) {
        synchronized (store) {
            return objects(store.list(list));
        }
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private static JsonArray array(JsonObject object, String field) {
        return object != null && object.has(field) && object.get(field).isJsonArray() ? object.getAsJsonArray(field) : new JsonArray();
    }

    private static boolean contains(JsonObject object, String field, String value) {
        return value != null && array(object, field).contains(new JsonPrimitive(value));
    }

    private static String s(JsonObject object, String field) {
        return object != null && object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    private static long n(JsonObject object, String field) {
        return object != null && object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsLong() : 0;
    }

    private static double d(JsonObject object, String field) {
        return object != null && object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsDouble() : 0;
    }

    private static boolean b(JsonObject object, String field) {
        return object != null && object.has(field) && !object.get(field).isJsonNull() && object.get(field).getAsBoolean();
    }
}
