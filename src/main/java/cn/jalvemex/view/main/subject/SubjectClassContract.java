/*
 * Declares the two sides the presenter sits between: the callback the adapter uses for the topic
 * id, video play, refresh and broadcast intents, and the view it feeds loading, buy state, course,
 * share info and the result.
 */
package cn.jalvemex.view.main.subject;

import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;
import cn.jalvemex.model.bean.topiccourse.TopicCourseShareInfo;

public interface SubjectClassContract {

    interface DetailCallback extends IntentHandler {
        String getTopicId();

        void playVideo(String url);

        void refresh();
    }

    interface DetailView<T> {
        void showLoading();

        void hideLoading();

        void showBuyState(int type);

        void showCourseInfo(TopicCourseInfo info, Boolean vip);

        void showShareInfo(TopicCourseShareInfo shareInfo);

        void showResult(T result);
    }
}
