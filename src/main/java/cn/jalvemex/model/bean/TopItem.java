package cn.jalvemex.model.bean;

/**
 * One row of the classroom top list (ranking pushed by the teacher's command).
 */
public class TopItem {

    private String name;
    private String headerUrl;
    private String userId;
    private int score;

    /**
     * Built in code, not parsed. All four values are fixed here, since there are no setters.
     */
    public TopItem(String name, String headerUrl, String userId, int score) {
        this.name = name;
        this.headerUrl = headerUrl;
        this.userId = userId;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public String getUserId() {
        return userId;
    }

    public int getScore() {
        return score;
    }
}
