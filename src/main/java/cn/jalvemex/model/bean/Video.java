/*
 * Holds one video's lid, name, duration and two playback addresses, an MP4 URL and an HLS URL, as
 * a serializable bean. Each field has a getter and a setter, and toString prints every field.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;

public class Video implements Serializable {

    // 视频LID
    private String video_lid;
    //视频名称
    private String video_name;
    // 时长
    private int video_duration;
    // mp4 地址
    private String video_mp4_url;
    // HLS播放地址
    private String video_hls_url;


    public String getVideo_lid() {
        return video_lid;
    }

    public void setVideo_lid(String video_lid) {
        this.video_lid = video_lid;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    /**
     * The duration is a primitive int, so a video whose duration was never set reports 0 rather
     * than null. The unit is not fixed anywhere in this class.
     */
    public int getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(int video_duration) {
        this.video_duration = video_duration;
    }

    public String getVideo_mp4_url() {
        return video_mp4_url;
    }

    public void setVideo_mp4_url(String video_mp4_url) {
        this.video_mp4_url = video_mp4_url;
    }

    public String getVideo_hls_url() {
        return video_hls_url;
    }

    public void setVideo_hls_url(String video_hls_url) {
        this.video_hls_url = video_hls_url;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes, while the duration is printed bare. A null
        // field is printed as the word null inside the quotes.
        return "Video{" +
                "video_lid='" + video_lid + '\'' +
                ", video_name='" + video_name + '\'' +
                ", video_duration=" + video_duration +
                ", video_mp4_url='" + video_mp4_url + '\'' +
                ", video_hls_url='" + video_hls_url + '\'' +
                '}';
    }
}
