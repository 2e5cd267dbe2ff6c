/*
 * Shows the user's lessons in a pull-to-refresh list. Its subclass UserLessonFragment_ sets
 * userLessonsMsg from the arguments and binds the two views, then calls initViews. initViews
 * injects the presenter through UserLessonComponent, sets up the refresh layout and RecyclerView,
 * and hands the initial message to the presenter. A pull to refresh only sends a local broadcast,
 * and new data comes back through showLessons. The presenter's timer runs between onResume and
 * onPause.
 */
package cn.jalvemex.view.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.jalvemex.AppComponent;
import cn.jalvemex.AppModule;
import cn.jalvemex.DaggerAppComponent;
import cn.jalvemex.R;
import cn.jalvemex.model.net.response.UserLessonsRespMsg;
import cn.jalvemex.ui.loadmoreview.CustomLoadMoreView;
import cn.jalvemex.ui.swiperefreshlayout.CustomSwipeRefreshLayout;
import cn.jalvemex.view.adapter.LessonListAdapter;
import cn.jalvemex.view.main.injection.UserLessonComponent;
import cn.jalvemex.view.main.injection.UserLessonModule;
import cn.jalvemex.view.main.listener.LessonListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_user_lesson)
public class UserLessonFragment extends Fragment {

    @FragmentArg
    UserLessonsRespMsg userLessonsMsg;
    @ViewById
    CustomSwipeRefreshLayout refreshLayout;
    @ViewById
    RecyclerView recyclerView;
    LessonListAdapter adapter;
    Activity activity;
    UserLessonPresenter presenter;

    LessonListener listener;
    int page = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity =activity;
        // The host activity must implement LessonListener, or this cast throws ClassCastException;
        // the listener becomes the adapter's callback in setupRecyclerView.
        listener = (LessonListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter is injected in initViews, which runs once the view is created, before
        // onResume, so it is set by the time the timer calls happen.
        presenter.startTimer();
    }

    @AfterViews
    void initViews(){
        // Injection happens here rather than in onCreate, so presenter stays null until the views
        // are bound; each call builds a new AppComponent.
        UserLessonComponent.builder().appComponent(buildComponent()).module(new UserLessonModule(this)).build().inject(this);
        setupViews();
        // Passes the message read from the arguments, which is null when the builder was given
        // none.
        presenter.handleLessonsResponse(userLessonsMsg);
    }

    private void setupViews() {
        setupRefresh();
        setupRecyclerView();
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh itself is left to whatever receives the local broadcast.
                sendRefreshBroadcast();
            }
        });
    }

    private void setupRecyclerView() {
        // The adapter starts without data and gets the activity's listener as its callback.
        adapter = new LessonListAdapter(activity, null);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setCallback(listener);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Turning refresh on is skipped when the layout is already refreshing; turning it off always
     * reaches the layout.
     */
    public void setRefreshing(boolean refreshing) {
        if(refreshing) {
            if(!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(refreshing);
            }
        }else {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    public AppComponent buildComponent() {
        return DaggerAppComponent.builder().appModule(new AppModule()).build();
    }

    /**
     * The action string is cn.jalvemex.main_refresh, split across two literals;
     * LocalBroadcastManager delivers it only within this app.
     */
    public void sendRefreshBroadcast() {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("cn.jalvemex" +
                ".main_refresh"));
    }

    /**
     * Later lesson data takes the same path as the initial message in initViews.
     */
    public void showLessons(UserLessonsRespMsg lessonsMsg) {
        presenter.handleLessonsResponse(lessonsMsg);
    }

}
