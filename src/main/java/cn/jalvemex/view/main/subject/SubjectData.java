/*
 * Holds what the subject screen shows: a list of topic courses, a list of advertisements and the
 * page those courses came from. SubjectPresenter keeps one instance, fills the advertisements on
 * page 1 and replaces the courses and page on each non-empty course result.
 */
package cn.jalvemex.view.main.subject;

import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;
import cn.jalvemex.model.net.response.AdvertisementRespMsg;

import java.util.ArrayList;
import java.util.List;

public class SubjectData {


    private ArrayList<TopicCourseInfo> topicCourses;
    private List<AdvertisementRespMsg.AdvertisementInfo> advertisements;
    /**
     * Starts at -1 until a page is stored.
     */
    private int page = -1;

    public SubjectData() {
    }


    public ArrayList<TopicCourseInfo> getTopicCourses() {
        return topicCourses;
    }

    public void setTopicCourses(ArrayList<TopicCourseInfo> topicCourses) {
        this.topicCourses = topicCourses;
    }

    public List<AdvertisementRespMsg.AdvertisementInfo> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(List<AdvertisementRespMsg.AdvertisementInfo> advertisements) {
        this.advertisements = advertisements;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
