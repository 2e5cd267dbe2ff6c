/*
 * Lists topic courses with an advertisement banner, loading them page by page through an injected
 * presenter that reports back through the SubjectView methods. initViews must inject before
 * anything else, because the adapter, the scroll listener and the first load all use the
 * presenter. The presenter calls showData for each page and setLoading and showError around each
 * request. A bus subscription, opened in initViews and closed in onDestroy, lets a course edited
 * elsewhere be replaced in the adapter. refreshData swaps in a fresh scroll listener and asks for
 * page 1 again.
 */
package cn.jalvemex.view.main.subject;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import cn.jalvemex.AppComponent;
import cn.jalvemex.AppModule;
import cn.jalvemex.DaggerAppComponent;
import cn.jalvemex.R;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.ui.swiperefreshlayout.CustomSwipeRefreshLayout;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.SubscriptionManager;
import cn.jalvemex.utils.eventbus.event.TopicCourseChangedEvent;
import cn.jalvemex.view.main.injection.SubjectClassFragmentComponentImpl;
import cn.jalvemex.view.main.injection.SubjectModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The topic course list, the replay tab's page for category code 200: the banner of
 * advertisements above the courses, paged by ten as the list is scrolled, with pull to refresh.
 * A course opens its detail; a course changed there is updated in place.
 */
@EFragment(R.layout.fragment_subject_class)
public class SubjectClassFragment extends Fragment implements SubjectClassCallbacks.SubjectView {
    /**
     * Sent with every loadPage call: the first load, each scroll-triggered load and each refresh.
     */
    static final int PAGE_SIZE = 10;

    @ViewById(R.id.refresh_layout) CustomSwipeRefreshLayout refreshLayout;
    @ViewById(R.id.recycler_view) RecyclerView recyclerView;

    /** Set by SubjectClassFragmentInjector. */
    SubjectClassCallbacks.CourseClickListener presenter;
    /**
     * Built in initViews once the presenter is injected; showData and openCourse use it, so
     * neither may run before initViews.
     */
    SubjectClassAdapter adapter;
    /**
     * Kept in a field so refreshData can detach it and attach a new one.
     */
    EndLessRecyclerOnScrollListener scrollListener;
    /**
     * Created by subscribeChanges and released in onDestroy through SubscriptionManager.
     */
    Subscription changeSubscription;

    @AfterViews
    void initViews() {
        // Injection fills presenter. Every step below uses it, so this call has to come first.
        SubjectClassFragmentComponentImpl.builder()
                .appComponent(buildAppComponent())
                .module(new SubjectModule(this))
                .build()
                .inject(this);
        adapter = new SubjectClassAdapter(getActivity(), presenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The listener counts pages itself and passes the next page number to onLoadMore when the
        // list nears its end.
        scrollListener = new EndLessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                presenter.loadPage(currentPage, PAGE_SIZE);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Subscribing before the first load means a change event sent while page 1 is still
        // loading is not lost.
        subscribeChanges();
        presenter.loadPage(1, PAGE_SIZE);
    }

    /**
     * Each call makes a new AppComponent from a new AppModule.
     */
    AppComponent buildAppComponent() {
        return DaggerAppComponent.builder().appModule(new AppModule()).build();
    }

    private void subscribeChanges() {
        // Events are delivered on the main thread because onNext changes the adapter, which is
        // tied to the RecyclerView.
        changeSubscription = RxBus.getInstance().toObservable(TopicCourseChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TopicCourseChangedEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only gets logged. Under Rx rules this subscriber then gets no
                        // further events.
                        AppLogger.error(e);
                    }

                    @Override
                    public void onNext(TopicCourseChangedEvent event) {
                        // Events with no course are dropped, and so are events that arrive before
                        // an adapter exists.
                        if (adapter != null && event.getTopicCourseInfo() != null) {
                            adapter.updateCourse(event.getTopicCourseInfo());
                        }
                    }
                });
        // Registering here lets onDestroy remove the same subscription by reference.
        SubscriptionManager.addSubscription(changeSubscription);
    }

    /**
     * Reloads from the first page (the replay tab calls it when its categories reload).
     */
    public void refreshData() {
        // presenter is null until initViews has run, so a refresh asked for before the view exists
        // does nothing.
        if (presenter != null) {
            // A new listener starts its page count from scratch, as at first load. Keeping the old
            // one would make later scrolls ask for pages after the count it had reached before the
            // refresh.
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = new EndLessRecyclerOnScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
                @Override
                public void onLoadMore(int currentPage) {
                    presenter.loadPage(currentPage, PAGE_SIZE);
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
            presenter.loadPage(1, PAGE_SIZE);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // setRefreshing is called only when the state actually changes. Before the views are
        // bound, refreshLayout is null and nothing happens.
        if (refreshLayout != null && refreshLayout.isRefreshing() != loading) {
            refreshLayout.setRefreshing(loading);
        }
    }

    @Override
    public void showError(Throwable e) {
        // getActivity() is null once the fragment is detached, and then the toast is skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.error_info, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first page replaces the courses and the banner; a later page adds its courses.
     */
    @Override
    public void showData(SubjectData data) {
        if (data == null) {
            return;
        }
        // Page 1 comes from the first load or a refresh, so the old courses and banner are
        // dropped. For example, page 1 clears, sets the banner, notifies and adds ten courses;
        // page 2 only adds its courses after those.
        if (data.getPage() == 1) {
            adapter.clearTopicCourses();
            adapter.setAdvertisements(data.getAdvertisements());
            adapter.notifyDataSetChanged();
        }
        adapter.addCourses(data.getTopicCourses());
    }

    @Override
    public void showCount(int count) {
    }

    @Override
    public void openCourse(int adapterPosition) {
        // The adapter turns the clicked position into the course's topic lid, which is passed to
        // the detail screen.
        SubjectClassDetailActivity_.intentBuilder(getActivity())
                .topicLid(adapter.getTopicLidAt(adapterPosition))
                .start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription that subscribeChanges added, so no further events reach this
        // fragment's adapter.
        SubscriptionManager.removeSubscription(changeSubscription);
    }
}
