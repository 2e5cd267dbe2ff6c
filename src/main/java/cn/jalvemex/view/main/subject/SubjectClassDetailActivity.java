package cn.jalvemex.view.main.subject;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;
import cn.jalvemex.model.bean.topiccourse.TopicCourseShareInfo;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.view.buy.topic.ConfirmBuyActivity_;
import cn.jalvemex.view.main.injection.SubjectClassDetailComponentImpl;
import cn.jalvemex.view.main.injection.SubjectClassDetailModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Topic course detail: header, course info, teachers and schedule in one list, with a buy bar at
 * the bottom. The presenter loads the course with the VIP flag and reports the buy state: bought
 * disables the bar, VIP and not bought both lead to the purchase confirmation (which gives a VIP
 * the course through the member purchase when its price is zero).
 */
@EActivity(R.layout.activity_subject_class_detail)
public class SubjectClassDetailActivity extends BaseActivity
        implements SubjectClassContract.DetailView<TopicCourseResult> {

    /**
     * The topic course lid; the builder's topicLid, courseLid and topicCourseLid all write it.
     */
    @Extra String topicLid;
    /**
     * Entry markers set by the classroom's buy button and by the trial-end page.
     */
    @Extra boolean fromClassroom;
    @Extra boolean fromTrialEnd;

    @ViewById(R.id.actionbar) FsActionBar actionBar;
    @ViewById(R.id.recycler_view) RecyclerView recyclerView;
    @ViewById(R.id.buy_button) TextView buyButton;
    @ViewById(R.id.loading_pbar) View loadingBar;

    /** Set by SubjectClassDetailInjector. */
    SubjectClassPresenter presenter;
    /**
     * Replaced each time initView runs.
     */
    SubjectClassDetailAdapter adapter;
    LocalBroadcastReceiver broadcastRegistry;
    TopicCourseShareInfo shareInfo;

    /**
     * Extras are loaded before this runs, so the module gets the topic lid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is null until this injection, and initView relies on it.
        SubjectClassDetailComponentImpl.builder()
                .appComponent(getAppComponent())
                .module(new SubjectClassDetailModule(this, topicLid))
                .build()
                .inject(this);
    }

    /**
     * Runs once the views are bound. A buy success broadcast reaches the presenter, which reloads
     * the course silently so the buy state follows.
     */
    @AfterViews
    void initView() {
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hidden until the presenter reports a buy state, so the bar cannot be pressed before the
        // course info is known.
        buyButton.setVisibility(View.GONE);
        adapter = new SubjectClassDetailAdapter(this, presenter, topicLid);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // initView runs again on every setContentView, so the earlier receiver is dropped first;
        // otherwise one broadcast would reach the presenter twice.
        if (broadcastRegistry != null) {
            broadcastRegistry.unregister();
        }
        broadcastRegistry = new LocalBroadcastReceiver(this);
        broadcastRegistry.registerAction("cn.jalvemex.buy_lesson_success", presenter);

        presenter.loadCourse(false);
    }

    @Click(R.id.buy_button)
    void onBuyClicked() {
        // The course info is whatever the presenter holds when the bar is pressed.
        ConfirmBuyActivity_.intent(this)
                .courseInfo(presenter.getCourseInfo())
                .courseLid(topicLid)
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the views were never bound.
        if (broadcastRegistry != null) {
            broadcastRegistry.unregister();
        }
    }

    @Override
    public void showLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * 1 bought, 2 VIP (not bought), 3 neither.
     */
    @Override
    public void showBuyState(int type) {
        buyButton.setVisibility(View.VISIBLE);
        // Any type other than 1 or 2 gets the type 3 look.
        switch (type) {
            case 1:
                buyButton.setText(R.string.subject_bought);
                buyButton.setEnabled(false);
                buyButton.setBackgroundColor(ContextCompat.getColor(this, R.color.subject_buy_disabled));
                break;
            case 2:
                buyButton.setText(R.string.subject_vip_free);
                buyButton.setEnabled(true);
                buyButton.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                break;
            default:
                buyButton.setText(R.string.quiz_buy_now);
                buyButton.setEnabled(true);
                buyButton.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                break;
        }
    }

    @Override
    public void showCourseInfo(TopicCourseInfo info, Boolean vip) {
        // A null info leaves the title as it was.
        if (info != null) {
            actionBar.setTitle(info.getTopic_name());
        }
    }

    @Override
    public void showShareInfo(TopicCourseShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public void showResult(TopicCourseResult result) {
        adapter.setCourse(result.getCourse());
    }
}
