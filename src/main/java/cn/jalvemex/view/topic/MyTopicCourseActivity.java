/*
 * Lists the student's bought courses page by page. initViews injects the presenter, then builds
 * the adapter with it, attaches a scroll listener that asks for later pages, and loads page 1. The
 * presenter answers through showLoading and hideLoading, showEmpty, showItems and openItem. Every
 * page's courses are appended to the same adapter, and nothing clears it.
 */
package cn.jalvemex.view.topic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.view.main.subject.SubjectClassDetailActivity_;
import cn.jalvemex.view.topic.di.DaggerMyTopicCourseComponent;
import cn.jalvemex.view.topic.di.TopicCourseModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The student's bought topic courses, paged by ten as the list is scrolled; a course opens its
 * detail. With none bought, the empty page's button closes with RESULT_OK, which the profile tab
 * takes as a request to show the course list.
 */
@EActivity(R.layout.activity_my_topic_course)
public class MyTopicCourseActivity extends BaseActivity
        implements TopicCourseContract.TopicCourseListView<TopicCourseListData> {
    /**
     * Sent with the first load and with each load triggered by scrolling.
     */
    static final int PAGE_SIZE = 10;

    @ViewById(R.id.actionbar) FsActionBar actionBar;
    @ViewById(R.id.recycler_view) RecyclerView recyclerView;
    @ViewById(R.id.empty_layout) View emptyLayout;
    @ViewById(R.id.loading_pbar) View loadingBar;

    /** Set by MyTopicCourseMembersInjector. */
    TopicCourseContract.TopicCourseListPresenter presenter;
    TopicCourseAdapter adapter;

    @AfterViews
    void initViews() {
        // Injection fills presenter. The adapter, the scroll listener and the first load below all
        // need it.
        DaggerMyTopicCourseComponent.builder()
                .appComponent(getAppComponent())
                .courseModule(new TopicCourseModule(this))
                .build()
                .injectMembers(this);
        actionBar.setTitle(getString(R.string.my_topic_course));
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new TopicCourseAdapter(this, presenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // This listener is not kept in a field, so it cannot be detached or reset later, and it
        // keeps its page count for the life of the screen.
        recyclerView.addOnScrollListener(new EndLessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                presenter.loadPage(currentPage, PAGE_SIZE);
            }
        });
        presenter.loadPage(1, PAGE_SIZE);
    }

    @Click(R.id.choose_button)
    void onChooseClick() {
        // Only this button returns RESULT_OK; closing through the back button goes through
        // finish() with no result set.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // The list is hidden so only the empty page shows; a later showItems call reverses this.
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showItems(TopicCourseListData items) {
        // Each page shows the list again and adds its courses after the ones already there.
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        adapter.addItems(items.getCourses());
    }

    @Override
    public void openItem(int position) {
        // The adapter turns the position into a topic lid for the detail screen.
        SubjectClassDetailActivity_.intentBuilder(this)
                .topicLid(adapter.getTopicLid(position))
                .start();
    }
}
