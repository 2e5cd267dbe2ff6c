/*
 * Shows the student's profile screen: avatar, name, membership period, unread badges and entry
 * points to reports, purchases, point cards and log upload. After the views are bound,
 * initFragment injects the presenter and registers it for four local broadcasts. The presenter
 * then pushes results back through the public show/set methods. Clicks open other activities, and
 * onActivityResult sends selected results back to the presenter for a reload. The host activity
 * must implement both listener interfaces, which onAttach checks, and the broadcast registrations
 * last from initFragment until onDestroyView.
 */
package cn.jalvemex.view.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.AppComponent;
import cn.jalvemex.AppModule;
import cn.jalvemex.DaggerAppComponent;
import cn.jalvemex.R;
import cn.jalvemex.XlhApplication;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.model.bean.StudentInfo;
import cn.jalvemex.model.net.response.ProfileInfoRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.dialog.CustomDialog;
import cn.jalvemex.ui.dialog.LogUploadDialog;
import cn.jalvemex.ui.processor.CropWhiteCircleProcessor;
import cn.jalvemex.utils.TimeUtils;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.main.IndexActivity;
import cn.jalvemex.view.point.MyPointCardActivity_;
import cn.jalvemex.view.point.exchange.ExchangeIndexActivity_;
import cn.jalvemex.view.profile.di.ProfileComponentBuilder2;
import cn.jalvemex.view.profile.di.ProfileFragmentModule;
import cn.jalvemex.view.recover.AllRecoverFragment;
import cn.jalvemex.view.topic.MyTopicCourseActivity_;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is inflated and bound by the ProfileFragment_ subclass, so instances must come from
 * newInstance rather than this constructor for the annotated fields and clicks to work.
 */
@EFragment(R.layout.fragment_profile)
public class ProfileFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments in initFragment but not used further in this class.
     */
    private String param1;
    private String param2;
    private OnMessageStatusListener listener;
    /**
     * Set by the DI component's inject call in initFragment; it is null before the first view is
     * bound, which is why refreshData and reloadData check it.
     */
    ProfilePresenter presenter;

    @Bean
    LocalBroadcastReceiver broadcastManager;
    @ViewById(R.id.pa_content_layout)
    View contentLayout;
    @ViewById(R.id.pa_loading_pbar)
    View loadingBar;
    @ViewById(R.id.pa_head_imageview)
    SimpleDraweeView headImage;
    @ViewById(R.id.pa_name_textview)
    TextView nameText;
    @ViewById(R.id.pa_course_open_intro_textview)
    TextView courseOpenIntroText;
    @ViewById(R.id.tv_profile_info1)
    TextView profileInfo1Text;
    @ViewById(R.id.tv_profile_info2)
    TextView profileInfo2Text;
    @ViewById(R.id.my_point_unread)
    TextView pointUnreadText;
    @ViewById(R.id.day_red_point)
    TextView dayRedPointText;
    @ViewById(R.id.test_red_point)
    TextView testRedPointText;
    @ViewById(R.id.duan_test_red_point)
    TextView duanTestRedPointText;
    @ViewById(R.id.level_test_red_point)
    TextView levelTestRedPointText;
    @ViewById
    ScrollView scrollView;
    @ViewById(R.id.lin_net_error)
    LinearLayout netErrorLayout;
    @ViewById(R.id.pa_actionbar)
    FsActionBar actionBar;
    @ViewById(R.id.pf_buy_intro_textview)
    TextView buyIntroText;
    @ViewById(R.id.select_level_name_intro_textview)
    TextView levelNameIntroText;
    private LogUploadDialog logUploadDialog;
    private Activity activity;
    /**
     * Request and result codes for report and point-card screens; onActivityResult reloads only
     * when request 100 returns 300, 400 or 500.
     */
    public final int resultCode100 = 100;
    public final int resultCode200 = 200;
    public final int resultCode300 = 300;
    public final int resultCode400 = 400;
    public final int resultCode500 = 500;

    /**
     * Sliding window holding the uptime of the last five avatar taps, oldest at index 0.
     */
    private long[] clickTimes = new long[5];

    /**
     * Lets the host know whether the server reports new messages; called from showProfileInfo.
     */
    public interface OnMessageStatusListener {
        void onMessageStatusChanged(boolean hasNew);
    }

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the annotated subclass so view binding and click wiring happen; both strings travel
     * in the arguments bundle and may be null.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment_();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from ProfileFragment_.onViewChanged after every view field is bound, so it runs again
     * each time the view is recreated.
     */
    @AfterViews
    void initFragment() {
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }

        // Builds a fresh app component and injects the presenter; this must run before the
        // registerAction calls, which pass the presenter.
        ProfileComponentBuilder2.builder().appComponent(buildComponent()).module(new ProfileFragmentModule(this, broadcastManager)).build().inject(this);
        // The presenter receives these four actions; onDestroyView unregisters them, so each new
        // view registers them again.
        broadcastManager.registerAction("cn.jalvemex.buy_lesson_success", presenter);
        broadcastManager.registerAction("cn.jalvemex.modify_profile", presenter);
        broadcastManager.registerAction("cn.jalvemex.get_card", presenter);
        broadcastManager.registerAction("cn.jalvemex.class_over", presenter);
        StatService.trackCustomEvent(getContext(), "个人中心", "从主页进入");
        MobclickAgent.onEventValue(getContext(), getString(R.string.point_into_profile), TimeUtils.getTimeMap(), 1);
        actionBar.setTitle("example academy");
        // Five taps on the avatar within three seconds trigger a log upload.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shift the window left, dropping the oldest tap, and store the current time in
                // the last slot.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length -1] = SystemClock.uptimeMillis();
                // The fifth-newest tap must be no older than 3000 ms. Example: taps at 1000, 1500,
                // 2000, 2500 and 3200 ms leave index 0 at 1000, which is at least 3200 - 3000 =
                // 200, so the upload fires.
                if (clickTimes[0] >= (SystemClock.uptimeMillis() - 3000)) {
                    //3秒内连续点击5次后上传日志
                    presenter.uploadLogs();
                    // Clearing the window means five more taps are needed before another upload.
                    clickTimes = new long[5];
                }
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    /**
     * The host must implement both OnMessageStatusListener and AllRecoverFragment.Marker,
     * otherwise attaching throws; the activity reference is kept for intents and image
     * post-processing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null && context instanceof Activity)
            activity = (Activity) context;
        if (context instanceof OnMessageStatusListener) {
            listener = (OnMessageStatusListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        if (context instanceof AllRecoverFragment.Marker) {
            recoverListener = (AllRecoverFragment.Marker) context;
        }else {
            throw new RuntimeException(context.toString()
                    + " must implement AllRecoverFragment.OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initFragment registers the broadcasts again for each new view.
        broadcastManager.unregister();
    }

    /**
     * Clears the host callbacks so late presenter results do not reach a detached activity through
     * them.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        recoverListener = null;
    }

    /**
     * Does nothing once the host activity is gone, since the post-processor needs it.
     */
    public void loadHeadImage(String url) {
        if (getHostActivity() == null)
            return;
        // The post-processor crops the downloaded image into a white-bordered circle before
        // display.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setPostprocessor(new CropWhiteCircleProcessor(getHostActivity())).build();
        DraweeController oriController = headImage.getController();
        // Passing the old controller lets Fresco reuse it instead of building a new one on each
        // reload.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(oriController).build();
        headImage.setController(controller);
    }

    public void setNameText(String name) {
        nameText.setText(name);
    }

    //更新profile界面的信息
    public void showProfileInfo(ProfileInfoRespMsg resp) {
        // Each badge is shown only for a count above zero. The general test badge is not updated
        // here.
        ProfileInfoRespMsg.Data data = resp.getData();
        pointUnreadText.setVisibility(data.getPoint_unread_count() > 0 ? View.VISIBLE : View.GONE);
        dayRedPointText.setVisibility(data.getDay_test_report_unread_count() > 0 ? View.VISIBLE : View.GONE);
        duanTestRedPointText.setVisibility(data.getDan_report_unread_count() > 0 ? View.VISIBLE : View.GONE);
        levelTestRedPointText.setVisibility(data.getLevel_report_unread_count() > 0 ? View.VISIBLE : View.GONE);
        // Needs the fragment to be attached, since listener is cleared in onDetach.
        listener.onMessageStatusChanged(data.isHave_message());
    }

    public void onIntegerReceived(Integer gened) {

    }

    public void showLoading() {
        contentLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * On failure only the spinner is hidden and the content stays hidden from showLoading; the
     * null checks cover calls after the view is gone.
     */
    public void finishLoading(boolean isSucceed) {
        if (isSucceed)
            if (contentLayout != null)
                contentLayout.setVisibility(View.VISIBLE);
        if (loadingBar != null)
            loadingBar.setVisibility(View.GONE);
    }

    /**
     * Chooses the membership text by VIP type; dates are printed as yyyy-MM-dd.
     */
    public void showStudentInfo(StudentInfo info) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Types 1–3 use the VIP button style and types 4–5 the non-VIP style. Example: type 2
        // shows the lesson count in the first line and the period end date in the second.
        switch (info.getVipType()) {
            case 1:
                profileInfo1Text.setText(getString(R.string.vip_old_validity_period) + sdf.format(info.getVip_expired_time()));
                profileInfo2Text.setVisibility(View.GONE);
                setVipStyle(true);
                break;
            case 2:
                profileInfo1Text.setText(getString(R.string.vip_new_validity_count) + info.getLesson_period_count());
                profileInfo2Text.setVisibility(View.VISIBLE);
                profileInfo2Text.setText(getString(R.string.vip_new_validity_period) + sdf.format(info.getLesson_period_end_time()));
                setVipStyle(true);
                break;
            case 3:
                profileInfo1Text.setText(getString(R.string.vip_old_validity_period) + sdf.format(info.getVip_expired_time()));
                profileInfo2Text.setVisibility(View.VISIBLE);
                profileInfo2Text.setText("还有" + info.getLesson_period_count() + "课时未激活");
                setVipStyle(true);
                break;
            case 4:
                profileInfo1Text.setText(getString(R.string.vip_new_validity_count) + info.getLesson_period_count());
                profileInfo2Text.setVisibility(View.GONE);
                setVipStyle(false);
                break;
            case 5:
                profileInfo1Text.setText(getString(R.string.vip_new_validity_count) + info.getLesson_period_count());
                profileInfo2Text.setVisibility(View.VISIBLE);
                profileInfo2Text.setText("还剩" + info.getLesson_period_count() + "课时，有效期已过，请联系老师续费。");
                setVipStyle(false);
                break;
            // Any other type leaves both lines and the buy button as they were.
            default:
                break;
        }
    }

    public void setLevelNameIntroText(String text) {
        if (levelNameIntroText != null)
            levelNameIntroText.setText(text);
    }

    public void showMainContent() {
        scrollView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
    }

    public void showNetError() {
        scrollView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the buy button between the renewal style (gray text, no background, 14dip) and the
     * purchase style (white text, yellow background, 12dip).
     */
    public void setVipStyle(boolean isVip) {
        if (isVip) {
            ImageRequestBuilder.newBuilderWithResourceId(R.mipmap.icon_profile_vip).build();
            buyIntroText.setText("去续费");
            buyIntroText.setTextColor(getResources().getColor(R.color.gray3));
            // setBackground exists only from API 16; older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                buyIntroText.setBackground(null);
            } else {
                buyIntroText.setBackgroundDrawable(null);
            }
            buyIntroText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            ImageRequestBuilder.newBuilderWithResourceId(R.mipmap.icon_profile_unvip).build();
            buyIntroText.setText("去购买");
            buyIntroText.setTextColor(Color.WHITE);
            buyIntroText.setBackgroundResource(R.drawable.bg_yellow_tobuy);
            buyIntroText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

    /**
     * 积分兑换
     */
    @Click(R.id.lin_point_exchage)
    void openExchangeIndex() {
        startActivity(new Intent(getHostActivity(), ExchangeIndexActivity_.class));
    }

    /**
     * 我的点卡
     */
    @Click(R.id.rela_my_point)
    void openPointCard() {
        Intent intent = new Intent();
        intent.setClass(activity, MyPointCardActivity_.class);
        // Uses request code 100, so a point-card result of 300, 400 or 500 reloads profile info.
        startActivityForResult(intent, resultCode100);
    }

    /**
     * 修改个人信息
     */
    @Click(R.id.pf_base_profile_layout)
    void openModifyProfile() {
        Intent intent = new Intent(getActivity(), ModifyProfileActivity_.class);
        intent.putExtra("profile", presenter.getStudentInfo());
        // onActivityResult takes no action for request code 0.
        startActivityForResult(intent, 0);
    }

    /**
     * 段位和级别选择
     */
    @Click(R.id.lin_select_level)
    void openDuanAndLevel() {
        // Opens the rank and level screen only when isEnvAllowed passes.
        if (isEnvAllowed()) {
            MyDuanAndLevelActivity_.intentBuilder(this).start();
        }
    }
    /**
     * 支付课程
     */
    @Click(R.id.lin_pay_for_class)
    public void openBuyClass() {
        StatService.trackCustomEvent(getActivity(), getString(R.string.point_profile_buy), getString(R.string.point_profile_buy));
        MobclickAgent.onEventValue(getActivity(), getString(R.string.point_profile_buy), TimeUtils.getTimeMap(), 1);
        Intent intent = new Intent(getActivity(), BuyClassActivity_.class);
        intent.putExtra("intent_is_bought", presenter.hasBoughtLesson());
        startActivity(intent);
    }

    /**
     * 更多
     */
    @Click(R.id.lin_more)
    void openMoreActivity() {
        MoreActivity_.intentBuilder(this).inviteUserUrl(presenter.getStudentInfo().getInvite_user_url()).start();
    }

    /**
     * 已购课程
     */
    @Click(R.id.lin_already_buy_topic_course)
    public void openTopicCourses() {
        // Request 9001 with RESULT_OK switches the index activity to tab 1 in onActivityResult.
        MyTopicCourseActivity_.intentBuilder(this).startForResult(9001);
    }

    /**
     * 每日测试报告
     */
    @Click(R.id.rela_day_report)
    void openDayTestReport() {
        // The four report screens share one activity and differ only by report type 1, 2, 5 or 6,
        // all using request code 100.
        DayTestReportListActivity_.intentBuilder(this).englishName(presenter.getStudentInfo().getEnglish_name()).reportType(1).startForResult(resultCode100);
    }

    /**
     * 测试报告
     */
    @Click(R.id.rela_test_report)
    void openTestReport() {
        DayTestReportListActivity_.intentBuilder(this).englishName(presenter.getStudentInfo().getEnglish_name()).reportType(2).startForResult(resultCode100);
    }

    /**
     * 段测试报告
     */
    @Click(R.id.rela_duan_test_report)
    void openDuanTestReport() {
        DayTestReportListActivity_.intentBuilder(this).englishName(presenter.getStudentInfo().getEnglish_name()).reportType(5).startForResult(resultCode100);
    }

    /**
     * 等级测试报告
     */
    @Click(R.id.rela_level_test_report)
    void openLevelTestReport() {
        DayTestReportListActivity_.intentBuilder(this).englishName(presenter.getStudentInfo().getEnglish_name()).reportType(6).startForResult(resultCode100);
    }

    /**
     * Safe to call before initFragment: without a presenter nothing happens.
     */
    public void refreshData() {
        if (presenter != null) {
            presenter.refreshStudentInfo();
            presenter.loadProfileInfo();
        }
    }

    /**
     * 网络异常，点在屏幕上重新加载
     */
    @Click(R.id.tv_reload)
    void retryLoad() {
        // Hides content and shows the spinner until the presenter calls finishLoading.
        showLoading();
        presenter.loadStudentInfo();
    }

    /**
     * Creates and shows the dialog only while the field is null; hide in onLogUploadFinished keeps
     * the instance, so later calls do nothing.
     */
    public void showLogUploadDialog() {
        if (logUploadDialog == null) {
            logUploadDialog = new LogUploadDialog(getActivity(), LogUploadDialog.UpdateType.MANUAL);
            logUploadDialog.setCanceledOnTouchOutside(false);
            logUploadDialog.show();
        }
    }

    /**
     * 上传日志
     */
    @Click(R.id.lin_upload_log)
    public void reloadData() {
        if (presenter != null) {
            presenter.uploadLogs();
        }
    }

    //日志上传完成
    public void onLogUploadFinished() {
        // Hides the progress dialog and then confirms the upload with both a toast and a dialog.
        if (logUploadDialog != null && logUploadDialog.isShowing()) {
            logUploadDialog.hide();
        }
        Toast.makeText(getActivity(), "日志信息已上传完成!", Toast.LENGTH_SHORT).show();

        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setContent("日志信息已上传完成!");
        dialog.setPositive("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回指定结果时刷新数据
        if (requestCode == resultCode100 && (resultCode == resultCode400 || resultCode == resultCode500 || resultCode == resultCode300)) {
            // Reload only for request 100 with result 300, 400 or 500.
            presenter.loadProfileInfo();
        }
        // Tab switching applies only when the host is the index activity.
        if (resultCode == Activity.RESULT_OK && requestCode == 9001) {
            if (getHostActivity() instanceof IndexActivity) {
                ((IndexActivity) getHostActivity()).selectTab(1);
            }
        }
    }

    /**
     * Each call builds a new app component with its own module instance.
     */
    public AppComponent buildComponent() {
        return DaggerAppComponent.builder().appModule(new AppModule()).build();
    }

    public Activity getHostActivity() {
        return activity;
    }

    /**
     * Set in onAttach and cleared in onDetach, together with listener.
     */
    AllRecoverFragment.Marker recoverListener;


    /**
     * Reads ENV_TAG from the application meta-data; it falls back to RE when absent or when the
     * package lookup fails.
     */
    private boolean isEnvAllowed() {
        String pkgName = XlhApplication.getAppContext().getPackageName();
        PackageManager pm = XlhApplication.getAppContext().getPackageManager();
        String envTag = "RE";
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            envTag = appInfo.metaData.getString("ENV_TAG", "RE");
        } catch (PackageManager.NameNotFoundException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        } finally {
            //正式环境下根据面试开关决定是否能进入，任何异常都按默认环境处理
            if (envTag.equals("RE")) {
                // RE defers to the INTERVIEW meta-data flag, TEST is always allowed, and any other
                // tag is refused. Example: a tag of DEV returns false.
                return isInterviewEnabled();
            }
            return envTag.equals("TEST");
        }
    }

    //读取面试开关
    private boolean isInterviewEnabled() {
        boolean intervireTag = false;
        String pkgName = XlhApplication.getAppContext().getPackageName();
        PackageManager pm = XlhApplication.getAppContext().getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            // A missing INTERVIEW key, or a failed lookup, yields false.
            intervireTag = appInfo.metaData.getBoolean("INTERVIEW", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return intervireTag;
    }
}
