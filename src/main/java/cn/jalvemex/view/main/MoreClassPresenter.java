/*
 * Keeps the MoreClassFragment and XlhService it was built with, plus a TopicLevel list that starts
 * empty.
 */
package cn.jalvemex.view.main;

import cn.jalvemex.model.bean.TopicLevel;
import cn.jalvemex.model.net.XlhService;

import java.util.ArrayList;

public class MoreClassPresenter {

    MoreClassFragment fragment;
    XlhService service;

    private ArrayList<TopicLevel> topicLevels;

    public MoreClassPresenter(MoreClassFragment fragment, XlhService service) {
        this.fragment = fragment;
        this.service = service;
        topicLevels = new ArrayList<TopicLevel>();
    }
}
