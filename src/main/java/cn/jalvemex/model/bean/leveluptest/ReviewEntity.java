/*
 * Pairs a numeric lesson type with two string keys, exposed through plain accessors and a one-line
 * toString.
 */
package cn.jalvemex.model.bean.leveluptest;

public class ReviewEntity {

    /**
     * A primitive int, so it reads 0 until set.
     */
    private int lesson_type;
    private String video_lesson_lid;
    private String course_lid;

    public int getLesson_type() {
        return lesson_type;
    }

    public void setLesson_type(int lesson_type) {
        this.lesson_type = lesson_type;
    }

    public String getVideo_lesson_lid() {
        return video_lesson_lid;
    }

    public void setVideo_lesson_lid(String video_lesson_lid) {
        this.video_lesson_lid = video_lesson_lid;
    }

    public String getCourse_lid() {
        return course_lid;
    }

    public void setCourse_lid(String course_lid) {
        this.course_lid = course_lid;
    }

    /**
     * For lesson_type 2 with both keys unset this yields ReviewEntity{lesson_type=2,
     * video_lesson_lid='null', course_lid='null'}.
     */
    @Override
    public String toString() {
        return "ReviewEntity{" +
                "lesson_type=" + lesson_type +
                ", video_lesson_lid='" + video_lesson_lid + '\'' +
                ", course_lid='" + course_lid + '\'' +
                '}';
    }
}
