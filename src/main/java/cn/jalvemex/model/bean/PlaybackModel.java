/*
 * Merges several network responses into one object for playback: a multi-video response, a quiz
 * list, a timepoint list, student info and, in one constructor, topic course info. initVideos
 * splits the video list into four parallel lists (HLS URL, MP4 URL, lid, duration) that share the
 * same index per video. The other values are copied out of the responses once at construction.
 * Afterwards, VIP status can be refreshed from a new student info response, and the star, purchase
 * flag, full privilege and try time can be replaced by setters.
 */
package cn.jalvemex.model.bean;

import android.text.TextUtils;

import cn.jalvemex.model.Quiz;
import cn.jalvemex.model.net.response.QuizListRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;
import cn.jalvemex.model.net.response.TopicCourseInfoRespMsg;
import cn.jalvemex.model.net.response.VideoMultiGetRespMsg;
import cn.jalvemex.model.net.response.VideoTimepointListRespMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 {@code PlaybackModel} 用来将多个videoList，quizList，timepointList合并
 *
 */
public class PlaybackModel {

    private boolean isVip;
    /**
     * Stays false unless the five-argument constructor or setBuyTopic sets it.
     */
    private boolean isBuyTopic = false;
    private List<String> video_hls_url;
    private List<String> video_mp4_url;
    private List<String> video_lids;
    private List<Integer> video_durations;
    private ArrayList<TimePoint> video_point_time_list;
    private ArrayList<Quiz> quiz_list;
    private PlaybackStar star;
    private boolean has_full_privilege;
    /**
     * Taken from the response as given, not summed from video_durations.
     */
    private int video_duration_total;
    private long interactive_try_time_left;

    /**
     * Leaves isBuyTopic false. Each response, its getData() and the video list must be non-null,
     * or a NullPointerException is thrown here or in initVideos.
     */
    public PlaybackModel(VideoMultiGetRespMsg video, QuizListRespMsg quiz, VideoTimepointListRespMsg timepoint, StudentInfoRespMsg sInfo) {
        initVideos(video.getData().getVideos());
        video_duration_total = video.getData().getVideo_duration_total();
        has_full_privilege = video.getData().isHas_full_privilege();
        interactive_try_time_left = video.getData().getInteractive_try_time_left();
        video_point_time_list = timepoint.getData().getVideo_point_time_list();
        quiz_list = quiz.getData().getQuiz_list();
        star = video.getData().getStar();
        isVip = sInfo.getData().is_vip();
    }

    /**
     * Same steps as the four-argument constructor, then reads the purchase flag, so
     * getTopic_course_info() must also be non-null.
     */
    public PlaybackModel(VideoMultiGetRespMsg videoMultiGetRespMsg, QuizListRespMsg quizListRespMsg, VideoTimepointListRespMsg timepointList, StudentInfoRespMsg studentInfoRespMsg, TopicCourseInfoRespMsg topicCourseInfoRespMsg) {
        initVideos(videoMultiGetRespMsg.getData().getVideos());
        video_duration_total = videoMultiGetRespMsg.getData().getVideo_duration_total();
        has_full_privilege = videoMultiGetRespMsg.getData().isHas_full_privilege();
        interactive_try_time_left = videoMultiGetRespMsg.getData().getInteractive_try_time_left();
        video_point_time_list = timepointList.getData().getVideo_point_time_list();
        quiz_list = quizListRespMsg.getData().getQuiz_list();
        star = videoMultiGetRespMsg.getData().getStar();
        isVip = studentInfoRespMsg.getData().is_vip();
        isBuyTopic = topicCourseInfoRespMsg.getData().getTopic_course_info().getIs_buy();
    }

    public List<String> getVideo_mp4_url() {
        return video_mp4_url;
    }

    public List<String> getVideo_hls_url() {
        return video_hls_url;
    }

    public ArrayList<TimePoint> getVideo_point_time_list() {
        return video_point_time_list;
    }

    public List<Integer> getVideo_durations() {
        return video_durations;
    }

    public int getVideo_duration_total() {
        return video_duration_total;
    }

    public List<String> getVideo_lids() {
        return video_lids;
    }

    public ArrayList<Quiz> getQuiz_list() {
        return quiz_list;
    }

    public PlaybackStar getStar() {
        return star;
    }

    public void setStar(PlaybackStar star) {
        this.star = star;
    }

    public boolean isVip() {
        return isVip;
    }

    /**
     * Changes isVip only for a non-null response with status code 200. For example, a response
     * with status 500, or a null one, keeps the previous value.
     */
    public void refreshStudentInfo(StudentInfoRespMsg studentInfoRespMsg) {
        if (studentInfoRespMsg != null) {
            if (studentInfoRespMsg.getStatusCode() == 200) {
                isVip = studentInfoRespMsg.getData().is_vip();
            }
        }
    }

    public boolean isBuyTopic() {
        return isBuyTopic;
    }

    public void setBuyTopic(boolean buyTopic) {
        isBuyTopic = buyTopic;
    }

    public boolean isHas_full_privilege() {
        return has_full_privilege;
    }

    public void setHas_full_privilege(boolean has_full_privilege) {
        this.has_full_privilege = has_full_privilege;
    }

    public long getInteractive_try_time_left() {
        return interactive_try_time_left;
    }

    public void setInteractive_try_time_left(long interactive_try_time_left) {
        this.interactive_try_time_left = interactive_try_time_left;
    }

    /**
     * Turns a null or empty URL into "" and returns any other URL unchanged. For example, null
     * gives "" and "abc" gives "abc".
     */
    private String checkHttp(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url;
    }

    /**
     * Builds four fresh lists, replacing any earlier ones, so index i in each list describes the
     * same video. An empty input list leaves all four empty.
     */
    private void initVideos(List<Video> videos) {
        video_hls_url = new ArrayList<>();
        video_mp4_url = new ArrayList<>();
        video_lids = new ArrayList<>();
        video_durations = new ArrayList<>();
        for (Video v : videos) {
            video_hls_url.add(v.getVideo_hls_url());
            video_mp4_url.add(v.getVideo_mp4_url());
            video_lids.add(v.getVideo_lid());
            video_durations.add(v.getVideo_duration());
        }
    }
}
