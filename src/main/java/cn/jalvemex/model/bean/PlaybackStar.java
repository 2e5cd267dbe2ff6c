/*
 * Serializable holder for playback star and credit values: teacher stars, student stars, retained
 * credits, video quality and exchange star rate. All fields are boxed Integer or Long, so a value
 * that was never set stays null instead of 0.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;

public class PlaybackStar implements Serializable {
    /**
     * Because the fields are boxed, assigning a null getter result to an int or long throws a
     * NullPointerException on unboxing.
     */
    private Integer teacher_stars;
    private Integer student_stars;
    private Long retained_credits;
    private Long video_quality;
    private Long exchange_star_rate;

    public Integer getTeacher_stars() {
        return teacher_stars;
    }

    public void setTeacher_stars(Integer teacher_stars) {
        this.teacher_stars = teacher_stars;
    }

    public Integer getStudent_stars() {
        return student_stars;
    }

    public void setStudent_stars(Integer student_stars) {
        this.student_stars = student_stars;
    }

    public Long getRetained_credits() {
        return retained_credits;
    }

    public void setRetained_credits(Long retained_credits) {
        this.retained_credits = retained_credits;
    }

    public Long getVideo_quality() {
        return video_quality;
    }

    public void setVideo_quality(Long video_quality) {
        this.video_quality = video_quality;
    }

    public Long getExchange_star_rate() {
        return exchange_star_rate;
    }

    public void setExchange_star_rate(Long exchange_star_rate) {
        this.exchange_star_rate = exchange_star_rate;
    }
}
