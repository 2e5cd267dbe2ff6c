/* Part of the replacement backend (see Backend): the class group (class items, classmates, teachers and their
 * lessons, a classmate's activity feed, video homework), the student's level, dan and profile edits, reports, the
 * network diagnosis and the uploads (whose bytes FileApi serves back). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class ClassApi {
    /** Fields the profile screens may change (EditNameActivity, ModifyProfilePresenter, MyDuanAndLevelPresenter). */
    private static final String[] PROFILE_FIELDS = {"chinese_name", "english_name", "head_img", "birthday", "grade"};
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");

    private final Store store;

    ClassApi(Backend backend) {
        store = backend.store;
        backend.get("v1/user/class/item/list", this::classItems);
        backend.get("v1/user/class/student/list", this::classmates);
        backend.get("v1/user/class/student/dynamic/list", this::dynamics);
        backend.get("v1/user/class/teacher/type/list", this::teachersByType);
        backend.get("v1/user/class/teacher/info", this::teacherDetail);
        backend.get("v1/user/class/teacher/lesson/list", this::teacherLessons);
        backend.get("v1/homework/list", this::homework);
        backend.get("v1//homework/result/list", this::homeworkResults);
        backend.get("v1/user/message/readable/info", this::profileInfo);
        backend.get("v2/user/student/level/list", this::gradeLevels);
        backend.get("v2/user/student/age/level/list", this::ageLevels);
        backend.get("v1/user/student/level/dan/info", this::levelAndDan);
        backend.get("v2/user/student/level/list/intro", this::levelIntro);
        backend.post("v2/user/student/info/save", this::saveProfile);
        backend.get("v1/user/message/report/list", call -> reports(call, false));
        backend.get("v1/user/message/testreport/list", call -> reports(call, true));
        backend.get("v1/report/week/list", this::weekReports);
        backend.post("v1/network/user/ip", this::userIp);
        backend.post("v1/network/diagnosis/save", this::saveDiagnosis);
        backend.post("upload/fs/image", call -> upload(call, "upload_file", "image.jpeg", "image", "image/jpeg"));
        backend.post("upload/fs/audio", call -> upload(call, "upload_file", "audio.mp3", "audio", "audio/mpeg"));
        backend.post("upload/fs/crash", call -> upload(call, "crashrpt", "log.zip", "log", "application/zip"));
    }

    /* ---- class group ---- */

    private Object classItems(Call call) {
        String lid = userLid(call);
        JsonObject klass = classOf(lid);
        JsonObject data = new JsonObject();
        data.add("item_list", page(call, klass == null ? new JsonArray() : klass.getAsJsonArray("items")));
        return data;
    }

    /** The members of the user's class, each with the dan and star ranking computed from the students' stars. */
    private Object classmates(Call call) {
        String lid = userLid(call);
        JsonObject klass = classOf(lid);
        JsonArray members = new JsonArray();
        int internal = 0;
        if (klass != null) {
            for (JsonElement each : klass.getAsJsonArray("student_lids")) {
                JsonObject student = store.find("students", "lid", each.getAsString());
                if (student != null) {
                    members.add(member(student));
                    internal += integer(student, "student_type") == 1 ? 1 : 0;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_count", members.size());
        data.addProperty("internal_student_count", internal);
        data.add("student_list", page(call, members));
        return data;
    }

    /** A student's activity feed, newest first; page and page_size may be left out (page 1 of 10). */
    private Object dynamics(Call call) {
        String lid = userLid(call);
        if (store.find("students", "lid", lid) == null) {
            throw new Backend.Status(404, "no such student");
        }
        JsonObject data = new JsonObject();
        data.add("dynamic_list", page(call, newestFirst(select("dynamics", "user_lid", lid), "dynamic_time")));
        return data;
    }

    /** The class's teachers of one type (1 foreign, 2 Chinese); for foreign teachers also the Chinese ones beside them. */
    private Object teachersByType(Call call) {
        String lid = userLid(call);
        int type = call.integer("type", 1);
        JsonObject klass = classOf(lid);
        JsonArray teachers = teachersOf(klass, type);
        JsonObject data = new JsonObject();
        data.addProperty("total_count", teachers.size());
        data.add("teacher_list", page(call, teachers));
        data.add("teacher_info", classify(type));
        if (type == 1) {
            data.add("teacher_list_chinese", teachersOf(klass, 2));
            data.add("teacher_chinese_info", classify(2));
        }
        return data;
    }

    private Object teacherDetail(Call call) {
        call.student();
        JsonObject teacher = teacher(call.need("teacher_lid"));
        JsonObject data = teacher.deepCopy();
        data.addProperty("teacher_lid", teacher.get("lid").getAsString());
        data.addProperty("lesson_count", lessonsOf(teacher).size());
        return data;
    }

    /** The teacher's lessons (LessonApi's "lessons" with this teacher_lid), newest first. */
    private Object teacherLessons(Call call) {
        call.student();
        JsonObject teacher = teacher(call.need("teacher_lid"));
        JsonArray lessons = new JsonArray();
        for (JsonObject lesson : lessonsOf(teacher)) {
            lessons.add(teacherLesson(lesson, teacher));
        }
        JsonObject data = new JsonObject();
        data.add("lesson_list", page(call, newestFirst(lessons, "video_start_time")));
        return data;
    }

    /** The video homework set for the user's class, newest first. */
    private Object homework(Call call) {
        String lid = userLid(call);
        JsonObject klass = classOf(lid);
        JsonArray homework = klass == null ? new JsonArray() : select("homework", "class_lid", klass.get("class_lid").getAsString());
        JsonObject data = new JsonObject();
        data.add("homework_list", page(call, newestFirst(homework, "create_time")));
        return data;
    }

    /** The class's videos for one homework, newest first, with each author's name, avatar and dan. */
    private Object homeworkResults(Call call) {
        String lid = userLid(call);
        JsonObject homework = store.find("homework", "homework_lid", call.need("homework_lid"));
        JsonObject klass = classOf(lid);
        if (homework == null || klass == null || !homework.get("class_lid").getAsString().equals(klass.get("class_lid").getAsString())) {
            throw new Backend.Status(404, "no such homework in the class");
        }
        JsonArray results = new JsonArray();
        for (JsonElement each : select("homework_results", "homework_lid", homework.get("homework_lid").getAsString())) {
            JsonObject result = each.getAsJsonObject().deepCopy();
            JsonObject author = store.find("students", "lid", result.get("user_lid").getAsString());
            if (author != null) {
                result.add("head_img", author.get("head_img"));
                result.addProperty("english_name", name(author));
                result.addProperty("level_dan_desc", levelDan(author));
            }
            results.add(result);
        }
        JsonObject data = new JsonObject();
        data.add("homework_result_list", page(call, newestFirst(results, "create_time")));
        return data;
    }

    /* ---- profile, levels and dans ---- */

    /** Unread counts of the student's reports (day, test types 2/3/4, weekly) and of the point cards they have not seen (ShopApi's card_collections). */
    private Object profileInfo(Call call) {
        String lid = call.student().get("lid").getAsString();
        int day = 0, test = 0, dan = 0, level = 0, week = 0, points = 0;
        for (JsonElement each : select("reports", "user_lid", lid)) {
            JsonObject report = each.getAsJsonObject();
            if (integer(report, "read_status") == 0) {
                int type = integer(report, "type");
                if ("day".equals(report.get("kind").getAsString())) {
                    day++;
                } else if (type == 2) {
                    test++;
                } else if (type == 3) {
                    dan++;
                } else if (type == 4) {
                    level++;
                }
            }
        }
        for (JsonElement each : select("week_reports", "user_lid", lid)) {
            week += integer(each.getAsJsonObject(), "is_read") == 0 ? 1 : 0;
        }
        for (JsonElement each : select("card_collections", "student_lid", lid)) {
            JsonElement read = each.getAsJsonObject().get("read");
            points += read == null || read.isJsonNull() || !read.getAsBoolean() ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("have_message", day + test + dan + level + week + points > 0);
        data.addProperty("report_unread_count", week);
        data.addProperty("point_unread_count", points);
        data.addProperty("day_report_unread_count", day);
        data.addProperty("test_report_unread_count", test);
        data.addProperty("day_test_report_unread_count", day + test);
        data.addProperty("dan_report_unread_count", dan);
        data.addProperty("level_report_unread_count", level);
        return data;
    }

    private Object gradeLevels(Call call) {
        call.student();
        JsonObject data = new JsonObject();
        data.add("level_list", store.list("grade_levels").deepCopy());
        return data;
    }

    /** Age bands with their birthday range computed from today's date. */
    private Object ageLevels(Call call) {
        call.student();
        JsonArray levels = new JsonArray();
        for (JsonElement each : store.list("age_levels")) {
            JsonObject level = each.getAsJsonObject().deepCopy();
            level.addProperty("max_birthday", yearsAgo(integer(level, "min_year")));
            level.addProperty("min_birthday", yearsAgo(integer(level, "max_year")));
            levels.add(level);
        }
        return levels;
    }

    /** The student's grade and dan (from their stars) and what the next dan takes and brings. */
    private Object levelAndDan(Call call) {
        JsonObject student = subject(call);
        JsonObject dan = danOf(student);
        JsonObject next = nextDan(student);
        int stars = integer(student, "student_stars");
        JsonObject data = new JsonObject();
        data.add("level", student.get("grade"));
        data.addProperty("level_desc", gradeDesc(student));
        if (dan != null) {
            data.add("dan", dan.get("dan"));
        }
        data.addProperty("dan_desc", dan == null ? "普生" : dan.get("dan_desc").getAsString());
        data.addProperty("level_dan_ch", gradeDesc(student) + " · " + (dan == null ? "普生" : dan.get("dan_desc").getAsString()));
        data.addProperty("level_dan_en", "Grade " + integer(student, "grade") + " · " + (dan == null ? "Beginner" : dan.get("dan_en").getAsString()));
        data.addProperty("appoint_url", store.object("level_settings").get("appoint_url").getAsString());
        if (next != null) {
            int rise = integer(next, "min_stars") - stars;
            data.addProperty("rise_dan_count", rise);
            data.add("star_num", next.get("award_stars"));
            data.add("card_point", next.get("award_card_point"));
            data.addProperty("desc", "再获得" + rise + "颗星即可升到" + next.get("dan_desc").getAsString());
            data.addProperty("dan_award_notice", "升到" + next.get("dan_desc").getAsString() + "可获得");
            data.addProperty("dan_left_award_desc", "星星 +" + integer(next, "award_stars") + "，积分卡 +" + integer(next, "award_card_point"));
        } else {
            data.addProperty("rise_dan_count", 0);
            data.addProperty("star_num", 0);
            data.addProperty("card_point", 0);
            data.addProperty("desc", "已达到最高段位");
        }
        return data;
    }

    private Object levelIntro(Call call) {
        call.student();
        return store.object("level_intro").deepCopy();
    }

    /** Writes the sent profile fields onto the caller's record (a grade must be a listed level, a birthday yyyy-MM-dd). */
    private Object saveProfile(Call call) {
        JsonObject student = call.student();
        Map<String, String> sent = call.params();
        synchronized (store) {
            for (String field : PROFILE_FIELDS) {
                String value = sent.get(field);
                if (value == null) {
                    continue;
                }
                if (value.trim().isEmpty()) {
                    throw new Backend.Status(400, "empty " + field);
                }
                if (field.equals("grade")) {
                    JsonObject level = store.find("grade_levels", "level", value.trim());
                    if (level == null) {
                        throw new Backend.Status(400, "bad grade");
                    }
                    student.add("grade", level.get("level"));
                    student.add("grade_desc", level.get("level_desc"));
                } else if (field.equals("birthday")) {
                    student.addProperty("birthday", day(value.trim()));
                    student.addProperty("user_birthday_desc", value.trim());
                } else {
                    student.addProperty(field, value.trim());
                }
            }
        }
        JsonObject data = new JsonObject();
        for (String field : new String[]{"chinese_name", "english_name", "head_img", "grade"}) {
            if (student.has(field)) {
                data.add(field, student.get(field));
            }
        }
        return data;
    }

    /* ---- reports ---- */

    /** Day reports, or test reports of one type (2 exam, 3 dan, 4 level), newest first. */
    private Object reports(Call call, boolean test) {
        String lid = userLid(call);
        int type = test ? call.integer("type", 2) : 1;
        JsonArray reports = new JsonArray();
        for (JsonElement each : select("reports", "user_lid", lid)) {
            JsonObject report = each.getAsJsonObject();
            if (report.get("kind").getAsString().equals(test ? "test" : "day") && integer(report, "type") == type) {
                reports.add(report);
            }
        }
        JsonObject settings = store.object("level_settings");
        JsonObject data = new JsonObject();
        data.add("report_url", settings.get("report_url"));
        data.add("dan_url", settings.get("dan_url"));
        data.add("level_url", settings.get("level_url"));
        data.add(test ? "test_report_list" : "day_report_list", page(call, newestFirst(reports, "report_date_time")));
        return data;
    }

    private Object weekReports(Call call) {
        String lid = userLid(call);
        JsonObject data = new JsonObject();
        data.add("report_week_list", page(call, newestFirst(select("week_reports", "user_lid", lid), "create_date")));
        data.add("report_info_url", store.object("level_settings").get("week_report_info_url"));
        return data;
    }

    /* ---- network diagnosis and uploads ---- */

    /** The caller's address as this server sees it. */
    private Object userIp(Call call) {
        call.student();
        JsonObject data = new JsonObject();
        data.addProperty("user_ip", call.peer);
        return data;
    }

    /** Records the diagnosis the app sends (result_str, a JSON text, kept parsed when it parses). */
    private Object saveDiagnosis(Call call) {
        JsonObject student = call.student();
        String result = call.need("result_str");
        JsonObject record = new JsonObject();
        record.addProperty("lid", store.newLid("diag"));
        record.add("user_lid", student.get("lid"));
        record.addProperty("create_time", System.currentTimeMillis());
        try {
            record.add("result", JsonParser.parseString(result));
        } catch (JsonSyntaxException e) {
            record.addProperty("result", result);
        }
        store.list("network_diagnoses").add(record);
        return null;
    }

    /**
     * Keeps an uploaded part in memory under a new name (FileApi serves it) and answers its URL.
     */
    private Object upload(Call call, String part, String fileName, String kind, String type) {
        byte[] bytes = call.part(part);
        if (bytes == null || bytes.length == 0) {
            throw new Backend.Status(400, "missing " + part);
        }
        JsonObject record = new JsonObject();
        if (kind.equals("log")) {
            record.add("user_lid", call.student().get("lid"));
            record.addProperty("appname", call.str("appname"));
            record.addProperty("appversion", call.str("appversion"));
        }
        String url = FileApi.keep(store.newLid(kind) + fileName.substring(fileName.lastIndexOf('.')), type, bytes);
        record.addProperty("kind", kind);
        record.addProperty("path", url);
        record.addProperty("size", bytes.length);
        record.addProperty("create_time", System.currentTimeMillis());
        store.list("uploads").add(record);
        JsonObject data = new JsonObject();
        data.addProperty("path", url);
        return data;
    }

    /* ---- helpers ---- */

    /** Checks the token and answers for the request's user_lid, or the caller's own lid when none is named. */
    private String userLid(Call call) {
        JsonObject self = call.student();
        String lid = call.str("user_lid");
        return lid == null || lid.isEmpty() ? self.get("lid").getAsString() : lid;
    }

    private JsonObject subject(Call call) {
        JsonObject student = store.find("students", "lid", userLid(call));
        if (student == null) {
            throw new Backend.Status(404, "no such student");
        }
        return student;
    }

    private JsonObject classOf(String studentLid) {
        synchronized (store) {
            for (JsonElement each : store.list("classes")) {
                JsonObject klass = each.getAsJsonObject();
                for (JsonElement member : klass.getAsJsonArray("student_lids")) {
                    if (member.getAsString().equals(studentLid)) {
                        return klass;
                    }
                }
            }
        }
        return null;
    }

    private JsonArray teachersOf(JsonObject klass, int type) {
        JsonArray teachers = new JsonArray();
        if (klass != null) {
            for (JsonElement each : klass.getAsJsonArray("teacher_lids")) {
                JsonObject teacher = store.find("teachers", "lid", each.getAsString());
                if (teacher != null && integer(teacher, "type") == type) {
                    JsonObject member = new JsonObject();
                    member.add("user_lid", teacher.get("lid"));
                    member.addProperty("user_name", type == 1 ? teacher.get("english_name").getAsString() : teacher.get("name").getAsString());
                    member.add("head_img", teacher.get("head_img"));
                    member.add("wechat_num", teacher.get("wechat_num"));
                    teachers.add(member);
                }
            }
        }
        return teachers;
    }

    private JsonObject classify(int type) {
        JsonObject found = store.find("teacher_types", "type", String.valueOf(type));
        JsonObject info = new JsonObject();
        if (found != null) {
            info.add("head_img", found.get("head_img"));
            info.add("desc", found.get("desc"));
        }
        return info;
    }

    private JsonObject teacher(String lid) {
        JsonObject teacher = store.find("teachers", "lid", lid);
        if (teacher == null) {
            throw new Backend.Status(404, "no such teacher");
        }
        return teacher;
    }

    private List<JsonObject> lessonsOf(JsonObject teacher) {
        List<JsonObject> lessons = new ArrayList<>();
        String lid = teacher.get("lid").getAsString();
        synchronized (store) {
            for (JsonElement each : store.list("lessons")) {
                JsonObject lesson = each.getAsJsonObject();
                if (lid.equals(string(lesson, "teacher_lid"))) {
                    lessons.add(lesson);
                }
            }
        }
        return lessons;
    }

    /**
     * A lesson in TeacherLessonListRespMsg.TeacherLesson's fields, joined (as LessonApi's data is laid out) with its
     * course ("lesson_courses"), its courseware ("coursewares") or exam course ("exam_courses") and its teacher.
     */
    private JsonObject teacherLesson(JsonObject lesson, JsonObject teacher) {
        JsonObject info = new JsonObject();
        merge(info, store.find("lesson_courses", "course_lid", string(lesson, "course_lid")));
        merge(info, store.find("coursewares", "courseware_lid", string(lesson, "courseware_lid")));
        merge(info, store.find("exam_courses", "exam_course_lid", string(lesson, "exam_course_lid")));
        merge(info, lesson);
        String teacherName = string(teacher, teacher.has("english_name") ? "english_name" : "name");
        info.addProperty("teacher_name", teacherName);
        info.addProperty("teacher_desc_full", teacherName + (teacher.has("desc") ? " · " + string(teacher, "desc") : ""));
        String[][] fields = {
                {"course_lid"}, {"courseware_name_cn", "exam_course_name_cn"}, {"lesson_type"}, {"level", "course_level"},
                {"level_desc", "course_level_desc"}, {"notice_text"}, {"subject_name", "exam_course_subject_name"},
                {"teacher_desc_full"}, {"unit_desc_full", "exam_point_desc"}, {"video_courseware_lid", "courseware_lid"},
                {"video_cover_url", "courseware_pic", "exam_course_pic"}, {"video_cover_url_pc", "courseware_pc_pic", "exam_course_pc_pic"},
                {"video_descript", "course_desc_full"}, {"video_lesson_lid", "lesson_lid"}, {"video_lid", "lesson_lid"},
                {"video_name", "courseware_name", "exam_course_name_en"}, {"video_start_time", "start_time"}};
        JsonObject out = new JsonObject();
        for (String[] names : fields) {
            for (String name : names) {
                if (info.has(name) && !info.get(name).isJsonNull()) {
                    out.add(names[0], info.get(name));
                    break;
                }
            }
        }
        if (out.has("level") && out.get("level").getAsString().matches("\\d+")) {
            out.addProperty("level", out.get("level").getAsInt());
        }
        return out;
    }

    private static void merge(JsonObject into, JsonObject from) {
        if (from != null) {
            from.entrySet().forEach(entry -> into.add(entry.getKey(), entry.getValue()));
        }
    }

    private JsonObject member(JsonObject student) {
        JsonObject member = new JsonObject();
        member.add("user_lid", student.get("lid"));
        member.addProperty("user_name", name(student));
        member.add("head_img", student.get("head_img"));
        member.add("user_birthday_desc", student.get("user_birthday_desc"));
        member.addProperty("student_type", integer(student, "student_type"));
        member.add("wechat_num", student.get("wechat_num"));
        JsonObject dan = danOf(student);
        if (dan != null) {
            member.add("dan", dan.get("dan"));
        }
        member.addProperty("dan_desc", dan == null ? "普生" : dan.get("dan_desc").getAsString());
        member.addProperty("level_dan_cn", levelDan(student) + " 排名" + rank(student));
        return member;
    }

    private static String name(JsonObject student) {
        String english = string(student, "english_name");
        return english != null ? english : string(student, "chinese_name");
    }

    private String levelDan(JsonObject student) {
        JsonObject dan = danOf(student);
        return gradeDesc(student) + " " + (dan == null ? "普生" : dan.get("dan_desc").getAsString());
    }

    private String gradeDesc(JsonObject student) {
        JsonObject level = student.has("grade") ? store.find("grade_levels", "level", student.get("grade").getAsString()) : null;
        return level != null ? level.get("level_desc").getAsString() : string(student, "grade_desc") != null ? string(student, "grade_desc") : "";
    }

    /** The highest dan whose star threshold the student has reached; null for a student without stars (普生). */
    private JsonObject danOf(JsonObject student) {
        int stars = integer(student, "student_stars");
        JsonObject best = null;
        for (JsonElement each : store.list("dans")) {
            JsonObject dan = each.getAsJsonObject();
            if (stars >= integer(dan, "min_stars") && (best == null || integer(dan, "min_stars") > integer(best, "min_stars"))) {
                best = dan;
            }
        }
        return best;
    }

    private JsonObject nextDan(JsonObject student) {
        int stars = integer(student, "student_stars");
        JsonObject next = null;
        for (JsonElement each : store.list("dans")) {
            JsonObject dan = each.getAsJsonObject();
            if (integer(dan, "min_stars") > stars && (next == null || integer(dan, "min_stars") < integer(next, "min_stars"))) {
                next = dan;
            }
        }
        return next;
    }

    /** 1 + the number of students with more stars. */
    private int rank(JsonObject student) {
        int stars = integer(student, "student_stars");
        int rank = 1;
        for (JsonElement each : store.list("students")) {
            rank += integer(each.getAsJsonObject(), "student_stars") > stars ? 1 : 0;
        }
        return rank;
    }

    private JsonArray select(String list, String field, String value) {
        JsonArray found = new JsonArray();
        synchronized (store) {
            for (JsonElement each : store.list(list)) {
                if (value.equals(string(each.getAsJsonObject(), field))) {
                    found.add(each);
                }
            }
        }
        return found;
    }

    private static JsonArray newestFirst(JsonArray items, String timeField) {
        List<JsonElement> sorted = new ArrayList<>();
        items.forEach(sorted::add);
        sorted.sort(Comparator.comparingLong((JsonElement e) -> {
            JsonObject item = e.getAsJsonObject();
            return item.has(timeField) && !item.get(timeField).isJsonNull() ? item.get(timeField).getAsLong() : 0L;
        }).reversed());
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    private static JsonArray page(Call call, JsonArray all) {
        return Store.page(all, call.integer("page", 1), call.integer("page_size", 10));
    }

    private static int integer(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsInt() : 0;
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    private static long yearsAgo(int years) {
        Calendar calendar = Calendar.getInstance(CHINA);
        calendar.add(Calendar.YEAR, -years);
        return calendar.getTimeInMillis();
    }

    private static long day(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(CHINA);
        format.setLenient(false);
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            throw new Backend.Status(400, "bad birthday");
        }
    }
}
