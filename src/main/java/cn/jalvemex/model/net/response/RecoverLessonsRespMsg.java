/*
 * Models a response whose payload, the nested Data, pairs one RecentLesson with a list of
 * RecoverVideo entries, and each RecoverVideo can carry its own list of StarStudent entries. The
 * result is a three-level tree. Every nested type is a mutable holder whose getters and setters
 * only read or write one field, with no checks and no copying. RecoverVideo and Data define value
 * equality with matching hash codes, while StarStudent keeps Object's identity equality. All
 * nested classes are inner (non-static), so creating one in code needs an enclosing
 * RecoverLessonsRespMsg instance.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.RecentLesson;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Binds BaseRespMsg's type parameter to the nested Data class and declares Serializable. Java
 * serialization of any nested instance also writes the hidden reference to its enclosing
 * RecoverLessonsRespMsg, so that outer object has to be serializable as well.
 */
public class RecoverLessonsRespMsg extends BaseRespMsg<RecoverLessonsRespMsg.Data> implements Serializable {

    /**
     * One student entry in RecoverVideo's star-student list. Only toString is overridden, so
     * equals and hashCode are Object's identity versions. This matters because RecoverVideo.equals
     * and hashCode compare these lists element by element.
     */
    public class StarStudent implements Serializable {
        private String name;
        private String head_img;
        /**
         * Primitive int, so it reads 0 when never set and an absent value cannot be told apart
         * from zero.
         */
        private int gave_stars;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public int getGave_stars() {
            return gave_stars;
        }

        public void setGave_stars(int gave_stars) {
            this.gave_stars = gave_stars;
        }

        @Override
        public String toString() {
            // Each string is wrapped in single quotes, so a null name prints as name='null', which
            // looks the same as the literal text "null". gave_stars prints unquoted.
            return "StarStudent{" +
                    "name='" + name + '\'' +
                    ", head_img='" + head_img + '\'' +
                    ", gave_stars=" + gave_stars +
                    '}';
        }
    }

    /**
     * One video entry in Data's video_list, holding twenty fields: strings, a Date start time,
     * four ints and a list of StarStudent. equals and hashCode cover exactly the same twenty
     * fields. Adding a field to one method but not the other either changes what counts as equal
     * or can break the rule that equal objects hash alike.
     */
    public class RecoverVideo implements Serializable {
        private String video_lesson_lid;
        private String video_lid;
        private String video_courseware_lid;
        private String video_name;
        private String video_descript;
        private String video_teacher_name;
        /**
         * Date is mutable, and the setter stores the reference it receives. A caller who changes
         * that Date afterwards also changes this object's equality and hash code.
         */
        private Date video_start_time;
        private String video_cover_url;
        private int video_teacher_stars;
        private String video_teacher_desc;
        /**
         * Elements are StarStudent objects, which compare by identity, so list equality here
         * depends on holding the same objects.
         */
        private List<StarStudent> video_star_student_list;
        private String subject_name;
        private String unit_desc_full;
        private String teacher_desc_full;
        private String notice_text;
        private String courseware_name_cn;
        /**
         * These three ints and video_teacher_stars default to 0 when never set, and equals
         * compares them with ==.
         */
        private int lesson_type;
        private int lesson_sub_type;
        private int level;
        private String level_desc;

        public String getVideo_lesson_lid() {
            return video_lesson_lid;
        }

        public void setVideo_lesson_lid(String video_lesson_lid) {
            this.video_lesson_lid = video_lesson_lid;
        }

        public String getVideo_lid() {
            return video_lid;
        }

        public void setVideo_lid(String video_lid) {
            this.video_lid = video_lid;
        }

        public String getVideo_courseware_lid() {
            return video_courseware_lid;
        }

        public void setVideo_courseware_lid(String video_courseware_lid) {
            this.video_courseware_lid = video_courseware_lid;
        }

        public String getVideo_name() {
            return video_name;
        }

        public void setVideo_name(String video_name) {
            this.video_name = video_name;
        }

        public String getVideo_descript() {
            return video_descript;
        }

        public void setVideo_descript(String video_descript) {
            this.video_descript = video_descript;
        }

        public String getVideo_teacher_name() {
            return video_teacher_name;
        }

        public void setVideo_teacher_name(String video_teacher_name) {
            this.video_teacher_name = video_teacher_name;
        }

        public Date getVideo_start_time() {
            return video_start_time;
        }

        public void setVideo_start_time(Date video_start_time) {
            this.video_start_time = video_start_time;
        }

        public String getVideo_cover_url() {
            return video_cover_url;
        }

        public void setVideo_cover_url(String video_cover_url) {
            this.video_cover_url = video_cover_url;
        }

        public int getVideo_teacher_stars() {
            return video_teacher_stars;
        }

        public void setVideo_teacher_stars(int video_teacher_stars) {
            this.video_teacher_stars = video_teacher_stars;
        }

        public List<StarStudent> getVideo_star_student_list() {
            return video_star_student_list;
        }

        public void setVideo_star_student_list(List<StarStudent> video_star_student_list) {
            this.video_star_student_list = video_star_student_list;
        }

        public String getVideo_teacher_desc() {
            return video_teacher_desc;
        }

        public void setVideo_teacher_desc(String video_teacher_desc) {
            this.video_teacher_desc = video_teacher_desc;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getUnit_desc_full() {
            return unit_desc_full;
        }

        public void setUnit_desc_full(String unit_desc_full) {
            this.unit_desc_full = unit_desc_full;
        }

        public String getTeacher_desc_full() {
            return teacher_desc_full;
        }

        public void setTeacher_desc_full(String teacher_desc_full) {
            this.teacher_desc_full = teacher_desc_full;
        }

        public String getNotice_text() {
            return notice_text;
        }

        public void setNotice_text(String notice_text) {
            this.notice_text = notice_text;
        }

        public String getCourseware_name_cn() {
            return courseware_name_cn;
        }

        public void setCourseware_name_cn(String courseware_name_cn) {
            this.courseware_name_cn = courseware_name_cn;
        }

        public int getLesson_type() {
            return lesson_type;
        }

        public void setLesson_type(int lesson_type) {
            this.lesson_type = lesson_type;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevel_desc() {
            return level_desc;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }

        public int getLesson_sub_type() {
            return lesson_sub_type;
        }

        public void setLesson_sub_type(int lesson_sub_type) {
            this.lesson_sub_type = lesson_sub_type;
        }

        @Override
        public String toString() {
            // Prints all twenty fields in declaration order, with strings quoted so a null shows
            // as 'null'. The Date prints through Date.toString, and the list prints through its
            // own toString, which calls StarStudent.toString for each element.
            return "RecoverVideo{" +
                    "video_lesson_lid='" + video_lesson_lid + '\'' +
                    ", video_lid='" + video_lid + '\'' +
                    ", video_courseware_lid='" + video_courseware_lid + '\'' +
                    ", video_name='" + video_name + '\'' +
                    ", video_descript='" + video_descript + '\'' +
                    ", video_teacher_name='" + video_teacher_name + '\'' +
                    ", video_start_time=" + video_start_time +
                    ", video_cover_url='" + video_cover_url + '\'' +
                    ", video_teacher_stars=" + video_teacher_stars +
                    ", video_teacher_desc='" + video_teacher_desc + '\'' +
                    ", video_star_student_list=" + video_star_student_list +
                    ", subject_name='" + subject_name + '\'' +
                    ", unit_desc_full='" + unit_desc_full + '\'' +
                    ", teacher_desc_full='" + teacher_desc_full + '\'' +
                    ", notice_text='" + notice_text + '\'' +
                    ", courseware_name_cn='" + courseware_name_cn + '\'' +
                    ", lesson_type=" + lesson_type +
                    ", lesson_sub_type=" + lesson_sub_type +
                    ", level=" + level +
                    ", level_desc='" + level_desc + '\'' +
                    '}';
        }

        /**
         * Returns true for the same reference. It returns false for null or any object that is not
         * a RecoverVideo, since instanceof is false for null. Otherwise it compares the twenty
         * fields in order, and the short-circuit && stops at the first mismatch.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o instanceof RecoverVideo) {
                RecoverVideo video = (RecoverVideo) o;
                // Each reference field follows the pattern "this non-null ? this.equals(other) :
                // other is null", so two nulls match while null against non-null does not. Strings
                // compare by content and the Date by its millisecond time. The star-student list
                // compares through List.equals, which needs the same size and the same StarStudent
                // objects in the same order. Example: two videos that differ only in
                // video_cover_url, null on one side and "a" on the other, fail at the eighth
                // clause.
                return (getVideo_lesson_lid() != null ? getVideo_lesson_lid().equals(video.getVideo_lesson_lid()) : video.getVideo_lesson_lid() == null)
                        && (getVideo_lid() != null ? getVideo_lid().equals(video.getVideo_lid()) : video.getVideo_lid() == null)
                        && (getVideo_courseware_lid() != null ? getVideo_courseware_lid().equals(video.getVideo_courseware_lid()) : video.getVideo_courseware_lid() == null)
                        && (getVideo_name() != null ? getVideo_name().equals(video.getVideo_name()) : video.getVideo_name() == null)
                        && (getVideo_descript() != null ? getVideo_descript().equals(video.getVideo_descript()) : video.getVideo_descript() == null)
                        && (getVideo_teacher_name() != null ? getVideo_teacher_name().equals(video.getVideo_teacher_name()) : video.getVideo_teacher_name() == null)
                        && (getVideo_start_time() != null ? getVideo_start_time().equals(video.getVideo_start_time()) : video.getVideo_start_time() == null)
                        && (getVideo_cover_url() != null ? getVideo_cover_url().equals(video.getVideo_cover_url()) : video.getVideo_cover_url() == null)
                        && getVideo_teacher_stars() == video.getVideo_teacher_stars()
                        && (getVideo_teacher_desc() != null ? getVideo_teacher_desc().equals(video.getVideo_teacher_desc()) : video.getVideo_teacher_desc() == null)
                        && (getVideo_star_student_list() != null ? getVideo_star_student_list().equals(video.getVideo_star_student_list()) : video.getVideo_star_student_list() == null)
                        && (getSubject_name() != null ? getSubject_name().equals(video.getSubject_name()) : video.getSubject_name() == null)
                        && (getUnit_desc_full() != null ? getUnit_desc_full().equals(video.getUnit_desc_full()) : video.getUnit_desc_full() == null)
                        && (getTeacher_desc_full() != null ? getTeacher_desc_full().equals(video.getTeacher_desc_full()) : video.getTeacher_desc_full() == null)
                        && (getNotice_text() != null ? getNotice_text().equals(video.getNotice_text()) : video.getNotice_text() == null)
                        && (getCourseware_name_cn() != null ? getCourseware_name_cn().equals(video.getCourseware_name_cn()) : video.getCourseware_name_cn() == null)
                        && getLesson_type() == video.getLesson_type()
                        && getLesson_sub_type() == video.getLesson_sub_type()
                        && getLevel() == video.getLevel()
                        && (getLevel_desc() != null ? getLevel_desc().equals(video.getLevel_desc()) : video.getLevel_desc() == null);
            }
            // Reached for null and for any argument that is not a RecoverVideo.
            return false;
        }

        @Override
        public int hashCode() {
            // Folds the same twenty fields, in the same order as equals, using result = 31 *
            // result + fieldHash. Null references add 0 and ints add their own value. Example: if
            // every reference field is null and every int is 0 except lesson_type = 1, the result
            // stays 0 until the lesson_type step makes it 1, then becomes 31, 961 and finally
            // 29791. Overflow wraps silently in int arithmetic, which only spreads the hash.
            int result = getVideo_lesson_lid() != null ? getVideo_lesson_lid().hashCode() : 0;
            result = 31 * result + (getVideo_lid() != null ? getVideo_lid().hashCode() : 0);
            result = 31 * result + (getVideo_courseware_lid() != null ? getVideo_courseware_lid().hashCode() : 0);
            result = 31 * result + (getVideo_name() != null ? getVideo_name().hashCode() : 0);
            result = 31 * result + (getVideo_descript() != null ? getVideo_descript().hashCode() : 0);
            result = 31 * result + (getVideo_teacher_name() != null ? getVideo_teacher_name().hashCode() : 0);
            result = 31 * result + (getVideo_start_time() != null ? getVideo_start_time().hashCode() : 0);
            result = 31 * result + (getVideo_cover_url() != null ? getVideo_cover_url().hashCode() : 0);
            // The int goes in as is, so negative values simply lower the running sum.
            result = 31 * result + getVideo_teacher_stars();
            result = 31 * result + (getVideo_teacher_desc() != null ? getVideo_teacher_desc().hashCode() : 0);
            // List.hashCode combines the element hashes, and StarStudent uses identity hashes. The
            // result therefore depends on which objects are in the list, not on their content,
            // which stays consistent with equals.
            result = 31 * result + (getVideo_star_student_list() != null ? getVideo_star_student_list().hashCode() : 0);
            result = 31 * result + (getSubject_name() != null ? getSubject_name().hashCode() : 0);
            result = 31 * result + (getUnit_desc_full() != null ? getUnit_desc_full().hashCode() : 0);
            result = 31 * result + (getTeacher_desc_full() != null ? getTeacher_desc_full().hashCode() : 0);
            result = 31 * result + (getNotice_text() != null ? getNotice_text().hashCode() : 0);
            result = 31 * result + (getCourseware_name_cn() != null ? getCourseware_name_cn().hashCode() : 0);
            result = 31 * result + (getLesson_type());
            result = 31 * result + (getLesson_sub_type());
            result = 31 * result + (getLevel());
            result = 31 * result + (getLevel_desc() != null ? getLevel_desc().hashCode() : 0);
            return result;
        }
    }

    /**
     * Payload root: one RecentLesson plus the list of videos. Equality and hashing delegate to
     * RecentLesson's equals and hashCode, and to List equality over RecoverVideo.equals.
     */
    public class Data implements Serializable {
        private RecentLesson recent_lesson;
        private List<RecoverVideo> video_list;

        public RecentLesson getRecent_lesson() {
            return recent_lesson;
        }

        public void setRecent_lesson(RecentLesson recent_lesson) {
            this.recent_lesson = recent_lesson;
        }

        public List<RecoverVideo> getVideo_list() {
            return video_list;
        }

        public void setVideo_list(List<RecoverVideo> video_list) {
            this.video_list = video_list;
        }

        @Override
        public String toString() {
            return "RecoverLessonsRespMsg{" +
                    "recent_lesson=" + recent_lesson +
                    ", video_list=" + video_list +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o instanceof Data) {
                Data data = (Data) o;
                // Both getters on this instance are dereferenced without a null check. Calling
                // equals while recent_lesson or video_list is null on this object therefore throws
                // NullPointerException. The lists must hold equal RecoverVideo entries in the same
                // order.
                return getRecent_lesson().equals(data.getRecent_lesson())
                        && getVideo_list().equals(data.getVideo_list());
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Has the same precondition as equals: both fields must be non-null, or a
            // NullPointerException is thrown. Result is hash(recent_lesson) * 31 +
            // hash(video_list); for example, hashes 2 and 5 give 67.
            int result = getRecent_lesson().hashCode();
            result = 31 * result + getVideo_list().hashCode();
            return result;
        }
    }
}
