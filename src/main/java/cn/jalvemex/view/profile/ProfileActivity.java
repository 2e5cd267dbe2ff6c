/*
 * Profile screen that shows the user's name, phone, avatar, grade and trial or purchase status,
 * and offers edit, share, logout, course and buy actions. A presenter injected through
 * ProfileComponent drives the screen through the ProfileView methods here, which switch between
 * loading, error, content and empty states and fill in the status texts. initAfterViews must run
 * after the views are bound. It injects the presenter, registers it for two local broadcast
 * actions, logs entry events and attaches the click listeners. Those broadcast registrations are
 * dropped again in onDestroy.
 */
package cn.jalvemex.view.profile;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.UserProfileUI;
import cn.jalvemex.model.bean.share.XlhBaseShareContent;
import cn.jalvemex.model.bean.share.XlhQQShareContent;
import cn.jalvemex.model.bean.share.XlhWechatShareContent;
import cn.jalvemex.model.net.response.CourseListRespMsg.Course;
import cn.jalvemex.broadcostreceiver.BroadcastHelper;
import cn.jalvemex.ui.CustomDialog;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.XlhBaseShareDialog;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.utils.AnalyticsUtils;
import cn.jalvemex.utils.Logger;
import cn.jalvemex.utils.UserInfoUtils;
import cn.jalvemex.view.contract.ProfileView;
import cn.jalvemex.view.main.MainActivity;
import cn.jalvemex.view.profile.injection.ProfileComponent;
import cn.jalvemex.view.profile.injection.ProfileModule;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(2130968618)
public class ProfileActivity extends BaseActivity implements ProfileView {

    /**
     * Set by the inject call in initAfterViews, so it is null until then; every presenter call in
     * this class relies on that order.
     */
    ProfilePresenter presenter;
    /**
     * Must be assigned before initAfterViews runs, because it is handed to ProfileModule and used
     * to register the presenter for broadcasts.
     */
    @Bean BroadcastHelper broadcastHelper;

    @ViewById(R.id.avatar) SimpleDraweeView avatarView;
    @ViewById(R.id.name) TextView nameView;

    @ViewById(R.id.action_bar) FsActionBar actionBar;
    @ViewById ScrollView scrollView;
    @ViewById LinearLayout emptyLayout;

    @ViewById TextView editButton;
    @ViewById TextView phoneView;
    @ViewById TextView statusView;

    @ViewById LinearLayout shareLayout;
    @ViewById LinearLayout logoutLayout;
    @ViewById LinearLayout courseLayout;
    @ViewById LinearLayout buyLayout;

    @ViewById View trialButton;
    @ViewById(R.id.loading_state) View loadingView;
    @ViewById(R.id.error_state) View errorView;
    @ViewById(R.id.expiry) TextView expiryView;
    @ViewById(R.id.divider) View dividerView;

    @ViewById(R.id.grade_name) TextView gradeNameView;

    /**
     * Created only by showShareDialog and kept so onActivityResult can forward results to it; it
     * stays null until sharing is first opened, and each later share replaces it.
     */
    private XlhBaseShareDialog shareDialog;

    @AfterViews
    void initAfterViews() {
        // Injection has to come first, because the broadcast registrations below pass presenter,
        // which is null before inject returns.
        ProfileComponent.builder()
                .appComponent(getAppComponent())
                .profileModule(new ProfileModule(this, broadcastHelper))
                .build()
                .inject(this);
        broadcastHelper.register("cn.jalvemex.buy_lesson_success", presenter);
        broadcastHelper.register("cn.jalvemex.modify_profile", presenter);
        StatService.trackCustomEvent(this, "个人中心", "从主页进入");
        MobclickAgent.onEventValue(this, getString(2131230779), AnalyticsUtils.getCommonParams(), 1);
        // Runs after injection; each listener gets this activity so its handler can call back into
        // it.
        bindClickListeners();
    }

    private void bindClickListeners() {
        actionBar.setRightButtonOnClickListener(new RightButtonClickListener(this));
        actionBar.setBackButtonOnClickListener(new BackButtonClickListener(this));
        editButton.setOnClickListener(new EditClickListener(this));
        shareLayout.setOnClickListener(new ShareClickListener(this));
        logoutLayout.setOnClickListener(new LogoutClickListener(this));
        courseLayout.setOnClickListener(new CourseClickListener(this));
        buyLayout.setOnClickListener(new BuyClickListener(this));
    }

    @Override
    public SimpleDraweeView getAvatarView() {
        return avatarView;
    }

    @Override
    public void setNameText(String text) {
        nameView.setText(text);
    }

    @Override
    public void setPhoneText(String text) {
        phoneView.setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receivers added in initAfterViews so the presenter stops getting broadcasts
        // once the screen is destroyed.
        broadcastHelper.unregister();
    }

    @Click(R.id.cancel_login_button)
    void onLogoutClicked() {
        // Switches to the error state, asks the presenter to reload with false, then refreshes the
        // grade label from stored user info; an empty stored grade leaves the label unchanged.
        showError();
        presenter.loadProfile(false);
        setGradeName(UserInfoUtils.getGradeName(this));
    }

    /**
     * Builds one base content with the shared image and link, wraps it in two platform-specific
     * contents that share the same title and text, and shows both in a new dialog.
     */
    final void showShareDialog() {
        XlhBaseShareContent baseContent = new XlhBaseShareContent(this);
        baseContent.setImageUrl("http://img.share-media.example/fs/images/md/ic_share.jpg");
        baseContent.setImageRes(2130837666);
        baseContent.setLinkedUrl("http://share-site.example/share/invitation/index.html");

        XlhWechatShareContent wechatContent = new XlhWechatShareContent(baseContent);
        wechatContent.setTitle(getString(2131230803));
        wechatContent.setContent(getString(2131230802));

        XlhQQShareContent qqContent = new XlhQQShareContent(baseContent);
        qqContent.setTitle(getString(2131230803));
        qqContent.setContent(getString(2131230802));

        List<XlhBaseShareContent> shareList = new ArrayList<>();
        shareList.add(wechatContent);
        shareList.add(qqContent);

        shareDialog = new XlhBaseShareDialog(this, shareList);
        shareDialog.show();
    }

    final void showLogoutDialog() {
        // Confirmation dialog whose positive button runs LogoutConfirmListener; the negative
        // button has no listener.
        CustomDialog dialog = new CustomDialog(this);
        dialog.setContent("确认退出吗？");
        dialog.setPositive("确定", new LogoutConfirmListener(this));
        dialog.setNegative("取消", null);
        dialog.show();
    }

    @Override
    public void showCourseChooser(final ArrayList<Course> courseList) {
        // Labels line up by index with courseList, so the item listener can map a chosen position
        // back to its Course; an empty list gives an empty chooser.
        CharSequence[] courses = new CharSequence[courseList.size()];
        for (int i = 0; i < courseList.size(); i++) {
            Course course = courseList.get(i);
            courses[i] = course.getGradeName();
        }
        android.support.v7.app.t dialog = new android.support.v7.app.t(this);
        dialog.a(courses, new CourseItemClickListener(this, courseList));
        dialog.a(new CourseCancelListener(this));
        dialog.c();
    }

    @Override
    public void hideTrialButtons() {
        trialButton.setVisibility(View.GONE);
        buyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTrialButtons() {
        trialButton.setVisibility(View.VISIBLE);
        buyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTryStatus(final UserProfileUI user) {
        // getTryStatus must not be null, since intValue is called on it. Status 0 and status 2
        // without a purchase show the same texts, and any value other than 0, 1 or 2 leaves both
        // views as they were.
        if (user.getTryStatus().intValue() == 0) {
            statusView.setText(getString(2131230746));
            expiryView.setText(getString(2131230759));
            expiryView.setTextColor(getResources().getColor(2131558484));
        } else if (user.getTryStatus().intValue() == 1) {
            statusView.setText(getString(2131230746));
            // SimpleDateFormat formats in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            expiryView.setText("试用有效期至：" + sdf.format(user.getTryTimeEndTime()));
            expiryView.setTextColor(getResources().getColor(2131558484));
        } else if (user.getTryStatus().intValue() == 2) {
            if (user.isBought()) {
                statusView.setText(getString(2131230800));
                Logger.debug(user.getServerTime() + " time " + user.getCourseEndTime());
                // Compares millisecond timestamps: with server time 1000 and course end 900 the
                // course counts as expired, while equal times fall through to the valid-until
                // branch.
                if (user.getServerTime().getTime() > user.getCourseEndTime().getTime()) {
                    expiryView.setText(getString(2131230760));
                    expiryView.setTextColor(getResources().getColor(2131558484));
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    expiryView.setText("有效期至：" + sdf.format(user.getCourseEndTime()));
                    expiryView.setTextColor(getResources().getColor(2131558453));
                }
            } else {
                statusView.setText(getString(2131230746));
                expiryView.setText(getString(2131230759));
                expiryView.setTextColor(getResources().getColor(2131558484));
            }
        }
    }

    @Override
    public void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean showLoading) {
        // With false only the error view is hidden, and the loading view keeps whatever visibility
        // it already had.
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        scrollView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToMain() {
        // Starts the main screen, then sends a local broadcast with the main_finish action to any
        // local receivers for it, and finally finishes this activity.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        Intent finish = new Intent();
        finish.setAction("cn.jalvemex.main_finish");
        LocalBroadcastManager.getInstance(this).sendBroadcast(finish);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.debug(shareDialog + " ---- ");

        // A dialog exists only after showShareDialog has run; before that, results are only
        // logged.
        if (shareDialog != null) {
            shareDialog.setQQCallback(requestCode, resultCode, data);
        }
    }

    @Override
    public void setGradeName(String gradeName) {
        // Null or empty names are ignored, so the label keeps its previous text.
        if (!TextUtils.isEmpty(gradeName)) {
            gradeNameView.setText(gradeName);
        }
    }

}
