/*
 * Hosts the app's main screen: a four-page ViewPager of lesson, recover, class-group and profile
 * fragments, driven by four tab views kept in step with the current page. After the views are
 * bound, init injects the presenter, registers local broadcast actions, builds the pager,
 * subscribes to forced-offline events and routes any launch extras to another screen. onStart
 * signs the presenter in and starts its chat session, and onDestroy undoes the subscription,
 * presenter session and receiver in turn. The presenter calls back into the public show methods to
 * open notification and referral dialogs, and a double back press ends the whole process.
 */
package cn.jalvemex.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.NotificationList;
import cn.jalvemex.model.net.response.ReferralInfoRespMsg;
import cn.jalvemex.ui.activity.AbsWebViewActivity;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.activity.WebViewActivity_;
import cn.jalvemex.ui.dialog.InNotificationDialog;
import cn.jalvemex.ui.dialog.ReferralInfoDialog;
import cn.jalvemex.utils.AppRestarter;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.SubscriptionManager;
import cn.jalvemex.utils.eventbus.event.ForceOfflineEvent;
import cn.jalvemex.utils.push.PushBinder;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.classgroup.ClassFragmentV2;
import cn.jalvemex.view.classgroup.ClassFragmentV2_;
import cn.jalvemex.view.classroom.newclass.TeamClassroomActivity;
import cn.jalvemex.view.login.LoginActivity_;
import cn.jalvemex.view.main.injection.IndexActivityComponentImpl;
import cn.jalvemex.view.main.injection.IndexActivityModule;
import cn.jalvemex.view.main.listener.LessonListener;
import cn.jalvemex.view.main.subject.SubjectClassDetailActivity_;
import cn.jalvemex.view.profile.ProfileFragment;
import cn.jalvemex.view.recover.AllRecoverFragment;
import cn.jalvemex.view.recover.AllRecoverFragment_;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 课程页，Fragment 按照在Tab页上的顺序传入
 */
@EActivity(R.layout.activity_index)
public class IndexActivity extends BaseActivity
        implements MoreClassFragment.OnFragmentInteractionListener,
        LessonListener,
        ProfileFragment.OnMessageStatusListener,
        AllRecoverFragment.Marker
{

    /**
     * Serves the fragment list built by buildFragments; getItem returns the list's own instances
     * by position, so callers that cast getItem results depend on that list's order.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public SectionsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at four, matching the four fragments buildFragments adds; a shorter list would
            // make getItem throw for the missing positions.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 3 fall through the switch and return null.
            String title = null;
            switch (position) {
                case 0:
                    title = "SECTION 1";
                    break;
                case 1:
                    title = "SECTION 2";
                    break;
                case 2:
                    title = "SECTION 3";
                    break;
                case 3:
                    title = "SECTION 4";
                    break;
            }
            return title;
        }
    }

    /**
     * A simple placeholder Fragment for sections.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * Requires arguments holding an int under "section_number"; without any arguments
         * getArguments returns null and the getInt call throws.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_index, container, false);
            TextView textView = (TextView) rootView.findViewById(R.id.section_label);
            textView.setText(getString(R.string.section_format, getArguments().getInt("section_number")));
            return rootView;
        }
    }


    private SectionsPagerAdapter sectionsPagerAdapter;

    @ViewById(R.id.ia_moreclass_tab)
    RelativeLayout moreClassTab;
    @ViewById(R.id.ia_class_tab)
    RelativeLayout classTab;
    @ViewById(R.id.ia_class_group_tab)
    RelativeLayout classGroupTab;
    @ViewById(R.id.ia_mine_tab)
    RelativeLayout mineTab;

    @ViewById(R.id.tv_week_unread)
    TextView weekUnreadText;

    @Inject
    MainPresenter presenter;

    @Extra("intent_type")
    String intentType;
    @Extra("intent_body")
    Bundle intentBody;
    /**
     * Passed unchanged to presenter.loadReferralInfo; when the extra is absent it keeps the int
     * default of 0.
     */
    @Extra("is_referral")
    int referralFlag;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;
    /**
     * Static, so the armed state is shared by every instance of this screen and survives
     * recreation until the timer clears it.
     */
    private static Boolean backPressedOnce = false;
    /**
     * Kept so a second notification can update a dialog that is still showing instead of stacking
     * another one.
     */
    private InNotificationDialog outNotificationDialog;
    private Subscription subscription;
    LocalBroadcastReceiver broadcastReceiver;

    @AfterViews
    void init() {
        // A launch that only brought an existing instance to the front finishes at once, before
        // injection, so presenter stays null for this instance and the later null checks in
        // onStart and onDestroy matter.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Injection must come first because the presenter is handed to the broadcast receiver and
        // used below.
        IndexActivityComponentImpl.builder().appComponent(getAppComponent()).module(new IndexActivityModule(this)).build().inject(this);
        broadcastReceiver = new LocalBroadcastReceiver(this);
        broadcastReceiver.registerAction("cn.jalvemex.out_classroom_message", presenter);
        broadcastReceiver.registerAction("cn.jalvemex.buy_lesson_success", presenter);

        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), buildFragments());
        viewPager = (ViewPager) findViewById(R.id.container);
        // With four pages, a limit of 3 keeps every fragment attached whichever page is shown.
        viewPager.setOffscreenPageLimit(3);
        // Maps page positions to tabs: 0 to classTab, 1 to moreClassTab, 2 to classGroupTab, 3 to
        // mineTab, leaving only the matching tab selected.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        moreClassTab.setSelected(false);
                        classTab.setSelected(true);
                        mineTab.setSelected(false);
                        classGroupTab.setSelected(false);
                        break;
                    case 1:
                        moreClassTab.setSelected(true);
                        classTab.setSelected(false);
                        mineTab.setSelected(false);
                        classGroupTab.setSelected(false);
                        break;
                    case 2:
                        moreClassTab.setSelected(false);
                        classTab.setSelected(false);
                        mineTab.setSelected(false);
                        classGroupTab.setSelected(true);
                        break;
                    case 3:
                        moreClassTab.setSelected(false);
                        classTab.setSelected(false);
                        mineTab.setSelected(true);
                        classGroupTab.setSelected(false);
                        break;
                    default:
                        break;
                }
            }
        });
        // setCurrentItem(0) on a freshly set adapter may not fire onPageSelected, so the first tab
        // is selected by hand below.
        viewPager.setAdapter(sectionsPagerAdapter);
        viewPager.setCurrentItem(0, false);
        classTab.setSelected(true);
        // Drops any earlier logout subscription before a new one is made, so init running again
        // does not add a second handler.
        SubscriptionManager.removeSubscription(subscription);
        // Events are delivered on the main thread because the handler starts a new activity and
        // finishes this one.
        // Logout and a forced offline end the session; a classroom's ordinary exit does not.
        subscription = RxBus.getInstance().toObservable(ForceOfflineEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber(){
                    @Override
                    public void onNext(Object event) {
                        handleExitRoom((ForceOfflineEvent) event);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void handleExitRoom(ForceOfflineEvent event) {
                        // 释放订阅，解绑推送并清空用户信息，然后退出到登录界面
                        SubscriptionManager.removeSubscription(IndexActivity.this.subscription);
                        // The token is read before clearUserInfo runs, as clearing first would
                        // leave no token to unbind.
                        PushBinder.getInstance().unbindCurrentDevice(UserInfoManager.getInstance().getUserToken());
                        UserInfoManager.getInstance().clearUserInfo();

                        AppRestarter.clearSharedPrefs(IndexActivity.this);
                        AppRestarter.clearAppCache(IndexActivity.this);
                        AppRestarter.clearExternalCache(IndexActivity.this);
                        MobclickAgent.onKillProcess(IndexActivity.this);

                        Intent intent = new Intent(IndexActivity.this, LoginActivity_.class);
                        IndexActivity.this.startActivity(intent);
                        IndexActivity.this.finish();
                    }
                });
        SubscriptionManager.addSubscription(subscription);
        // 检查可推荐有礼
        presenter.loadReferralInfo(referralFlag);
        routeIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null when init returned early for a brought-to-front launch, in which case only the
        // error is logged.
        if (presenter != null) {
            AppLogger.info("init im and qav");
            presenter.login();
            presenter.startChatSession();
        } else {
            AppLogger.error("IndexActivity presenter is null");
        }

        // While a team lesson runs (sound enabled) each start of this screen opens it again; the
        // lesson clears the flag when it finishes.
        if (AppConfig.getSoundEnabled()) {
            Intent intent = new Intent();
            intent.setClass(this, TeamClassroomActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onMessageStatusChanged(boolean weekHasLiked) {
        weekUnreadText.setVisibility(weekHasLiked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void selectTab(int tabIndex) {
        // Jumps without animation; for index 1 the recover page is also reset to its first page
        // after a 300 ms delay posted to the main looper.
        viewPager.setCurrentItem(tabIndex, false);
        // 更多课程
        if (1 == tabIndex) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshRecoverPage();
                }
            }, 300);
        }
    }

    /**
     * Switches to page 1 and passes grade to the recover fragment's selectCategory; the cast
     * relies on buildFragments putting that fragment at index 1.
     */
    @Override
    public void showRecoverPage(int grade) {
        viewPager.setCurrentItem(1, false);
        FragmentPagerAdapter adapter =  (FragmentPagerAdapter) viewPager.getAdapter();
        Fragment tempFragment =  adapter.getItem(1);
        if(tempFragment != null) {
            ((AllRecoverFragment)tempFragment).selectCategory(grade);
        }
    }

    /**
     * The order here fixes the page positions that the tab listener, the click handlers and the
     * casts elsewhere all assume.
     */
    private List<Fragment> buildFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(LessonsFragment_.builder().build());
        fragments.add(AllRecoverFragment_.builder().build());
        fragments.add(ClassFragmentV2_.builder().build());
        fragments.add(ProfileFragment.newInstance("", ""));
        return fragments;
    }

    @Click(R.id.ia_moreclass_tab)
    void onRecoverTabClick() {
        // Each tab click follows the same pattern: fetch the fragment at the tab's position, call
        // its refresh-style method, then switch pages without animation.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        Fragment tempFragment = adapter.getItem(1);
        if (tempFragment != null) {
            ((AllRecoverFragment) tempFragment).reload();
        }
        viewPager.setCurrentItem(1, false);
    }

    @Click(R.id.ia_class_tab)
    void onLessonsTabClick() {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        Fragment tempFragment = adapter.getItem(0);
        if (tempFragment != null) {
            ((LessonsFragment) tempFragment).refresh();
        }
        viewPager.setCurrentItem(0, false);
    }

    @Click(R.id.ia_class_group_tab)
    void onClassGroupTabClick() {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        Fragment tempFragment = adapter.getItem(2);
        // Calls onBuyClick on the class-group fragment each time its tab is clicked, before the
        // page switch.
        if (tempFragment != null) {
            ((ClassFragmentV2)tempFragment).onBuyClick();
        }
        viewPager.setCurrentItem(2, false);
    }

    @Click(R.id.ia_mine_tab)
    void onMineTabClick() {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        Fragment tempFragment = adapter.getItem(3);
        if (tempFragment != null) {
            ((ProfileFragment)tempFragment).refreshData();
        }
        viewPager.setCurrentItem(3, false);
    }


    @Override
    protected void onDestroy() {
        // Unsubscribes before super.onDestroy so no logout event reaches a destroyed activity.
        if (subscription != null) {
            SubscriptionManager.removeSubscription(subscription);
        }
        // Null after an early return from init, so logout is skipped then.
        if (presenter != null) {
            presenter.logout();
        }
        super.onDestroy();
        // The receiver is null too when init returned early before creating it.
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default back handling never runs for this screen.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    //双击返回键退出程序
    private void exitOnDoubleBack() {
        // First press arms the flag and shows the hint; a second press within 2000 ms finishes and
        // kills the process.
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // The TimerTask runs on the timer's own thread and only resets the static flag.
            Timer exit = new Timer();
            exit.schedule(new TimerTask() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        } else {
            finish();
            // Ends the whole process, not just this activity, so other activities in the task go
            // with it.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public void showOutNotification(NotificationList.NotificationMessage info) {
        // Reuses a showing dialog by swapping its info; a dismissed or never-created one is
        // replaced by a new dialog that ignores outside touches.
        if (outNotificationDialog != null && outNotificationDialog.isShowing()) {
            outNotificationDialog.setInfo(info);
        } else {
            outNotificationDialog = new InNotificationDialog(this, info);
            outNotificationDialog.setCanceledOnTouchOutside(false);
            outNotificationDialog.show();
        }
    }

    public void showReferralInfo(ReferralInfoRespMsg.Data data) {
        // A new dialog is created on every call; earlier ones are not tracked.
        ReferralInfoDialog dialog = new ReferralInfoDialog(this, data);
        dialog.show();
    }

    /**
     * 根据 intent_type 跳转到对应页面
     */
    private void routeIntent() {
        // A null or unknown intentType matches no branch and nothing starts.
        if (TextUtils.equals(intentType, "intent_buy")) {
            BuyClassActivity_.intentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        } else if (TextUtils.equals(intentType, "intent_topic")) {
            // The topic and h5 branches require intentBody to be present, or getString is called
            // on null and throws.
            SubjectClassDetailActivity_.intent(this).topicLid(intentBody.getString("topic_lid")).start();
        } else if (TextUtils.equals(intentType, "intent_h5_common")) {
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity_.class);
            intent.putExtra(AbsWebViewActivity.URL, intentBody.getString("url"));
            intent.putExtra(AbsWebViewActivity.TITLE, intentBody.getString("title"));
            startActivity(intent);
        }
    }

    public void refreshRecoverPage() {
        // Like showRecoverPage, reads index 1 directly from the adapter's list and casts it to the
        // recover fragment type.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        Fragment tempFragment = adapter.getItem(1);
        if (tempFragment != null) {
            ((AllRecoverFragment) tempFragment).selectFirstPage();
        }
    }

}
