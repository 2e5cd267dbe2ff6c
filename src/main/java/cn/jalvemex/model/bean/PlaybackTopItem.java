package cn.jalvemex.model.bean;

/**
 * One row of the top list replayed from a time point's JSON content.
 */
public class PlaybackTopItem {

    /**
     * Unlike TopItem, a row here has only name and headerUrl, with no userId or score.
     */
    private String name;
    private String headerUrl;

    public String getName() {
        return name;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }
}
