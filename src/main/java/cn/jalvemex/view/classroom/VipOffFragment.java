/*
 * Shows the screen a classroom switches to when a trial has ended or an unpaid lesson cannot
 * continue, and sends the user on to a purchase screen. The two factory methods fill the arguments
 * Bundle with separate key sets. Once the views are bound, setupViews reads the keys back and uses
 * the "isCommodity" flag to pick trial mode or commodity mode. In trial mode the buy button's
 * label and target come from classType and fromType through onBuyClick. In commodity mode
 * loadCommodities fetches the lesson's commodities on an IO thread and, on the main thread, labels
 * and wires up to two buttons from the first two list entries, with the activity captured in
 * onAttach as the context for every launch and tracking call.
 */
package cn.jalvemex.view.classroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.model.bean.commdity.VipCommodity;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.CommdityInLessonRespMsg;
import cn.jalvemex.utils.JsonUtils;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.buy.CommdityWebActivity_;
import cn.jalvemex.view.buy.topic.ConfirmBuyActivity_;
import cn.jalvemex.view.main.subject.SubjectClassDetailActivity_;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Response;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The layout is inflated and the views are bound by the VipOffFragment_ subclass, so instances
 * must be of that subclass; both factories construct it for this reason.
 */
@EFragment(R.layout.fragment_vip_off)
public class VipOffFragment extends Fragment {

    @ViewById
    TextView tvVipOff;
    @ViewById
    TextView tvBuyLesson;
    @ViewById
    TextView tvBuyVip;

    /**
     * Set in onAttach and used as the Context for every Intent, activity builder and tracking
     * call, so it is null before the fragment is attached.
     */
    private Activity activity;
    private String coursewareName;
    private String lessonLid;
    private boolean isCommodity;
    /**
     * In trial mode setupViews overwrites this with the "class_type" argument. Values 1 and 3 lead
     * to the class-purchase screen and 2 and 4 to the course paths. Any other value keeps the
     * layout's label and makes onBuyClick only log the event.
     */
    private int classType = 1;
    private String courseLid;
    /**
     * Only read for class types 2 and 4: 1 opens the subject class detail screen, 2 opens the
     * confirm-buy screen, and any other value opens nothing.
     */
    private int fromType;

    /**
     * Trial mode: no "isCommodity" key is written, so getBoolean returns false for it in
     * setupViews. The id is stored under "course_lid".
     */
    public static VipOffFragment newInstance(boolean isLive, int classType, String id, int fromType){
        VipOffFragment fragment = new VipOffFragment_();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLive", isLive);
        bundle.putInt("class_type",classType);
        bundle.putString("course_lid", id);
        bundle.putInt("from_type",fromType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Commodity mode: sets "isCommodity" to true, so setupViews takes the lesson and courseware
     * name instead of the trial keys.
     */
    public static VipOffFragment newCommodityInstance(String lessonLid, String coursewareName){
        VipOffFragment fragment = new VipOffFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("lesson_lid", lessonLid);
        bundle.putString("courseware_name", coursewareName);
        bundle.putBoolean("isCommodity", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @AfterViews
    void setupViews(){
        boolean isLive = false;
        // With no arguments every field keeps its default, so the trial branch runs with the
        // non-live text and classType 1.
        if (getArguments()!=null){
            isCommodity = getArguments().getBoolean("isCommodity");
            if(!isCommodity) {
                isLive = getArguments().getBoolean("isLive");
                classType = getArguments().getInt("class_type");
                courseLid = getArguments().getString("course_lid");
                fromType = getArguments().getInt("from_type");
            } else {
                lessonLid = getArguments().getString("lesson_lid");
                coursewareName = getArguments().getString("courseware_name");
            }
        }
        // Trial finished: offer the course; unpaid lesson: offer the commodities of the lesson
        if (!isCommodity) {
            // A live lesson gets the "today's trial has ended" wording, any other gets the plain
            // "trial has ended" text.
            tvVipOff.setText(isLive ? "今日试听已结束" : "试听已结束");
            // For example classType 3 gives the "become a regular student" label and classType 4
            // the "buy course" label; other values leave the label from the layout.
            if (classType == 1 || classType == 3) {
                tvBuyLesson.setText("成为正式学员");
            } else if (classType == 2 || classType == 4) {
                tvBuyLesson.setText("购买课程");
            }
            // The listener is attached whatever classType is; onBuyClick repeats the same
            // classType test to pick the target.
            tvBuyLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBuyClick();
                }
            });
        } else {
            tvVipOff.setText("未付费不能继续上课");
            // Until the response arrives, the button shows the layout's text and has no click
            // listener.
            loadCommodities();
        }
    }

    /**
     * The tracking calls at the end run after the branch, even when no branch started an activity.
     */
    private void onBuyClick() {
        if (classType == 1 || classType == 3) {
            Intent intent = new Intent();
            intent.setClass(activity, BuyClassActivity_.class);
            startActivity(intent);
        } else if (classType == 2 || classType == 4) {
            // For example classType 2 with fromType 1 opens the class detail with the trial-end
            // flag set, while fromType 2 goes straight to the confirm-buy screen for the same
            // course.
            if (fromType == 1) {
                SubjectClassDetailActivity_.intent(this). //
                        courseLid(courseLid). //
                        fromTrialEnd(true). //
                        start();
            } else if (fromType == 2) {
                ConfirmBuyActivity_.intent(this). //
                        courseLid(courseLid). //
                        start();
            }
        }
        // The same string resource serves as both the event id and the label for the first
        // tracker, and as the event id for the second.
        StatService.trackCustomEvent(activity
                , getString(R.string.point_count_over_buy)
                , getString(R.string.point_count_over_buy));
        MobclickAgent.onEvent(activity, getString(R.string.point_count_over_buy));
    }

    private void loadCommodities() {
        // The request runs on the IO scheduler and its result is delivered on the Android main
        // thread, which the TextView updates in handleResponse need.
        XlhApi.getInstance().getFsApiService().loadCommdityInLessonList(getUserToken(), lessonLid)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only reported to the crash reporter; the buy button
                        // stays without a listener.
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(Object data) {
                        // The raw Subscriber receives Object, so the value is cast to the Retrofit
                        // Response before handling.
                        handleResponse((Response) data);
                    }

                    // Three outcomes: an HTTP success with status 200 and a non-empty list wires
                    // the buttons; an HTTP success otherwise reports an API error; an HTTP failure
                    // reports the response code.
                    public void handleResponse(Response<CommdityInLessonRespMsg> response) {
                        if (response.isSuccessful()) {
                            CommdityInLessonRespMsg msg = response.body();
                            if (msg.getStatusCode() == 200 && msg.getData()!=null
                                    && msg.getData().getCommodity_list()!=null
                                    && !msg.getData().getCommodity_list().isEmpty()) {
                                // Final so that the click listeners below can capture the list.
                                final List<VipCommodity> commodities = msg.getData().getCommodity_list();
                                // The condition above ensures index 0 exists.
                                tvBuyLesson.setText(commodities.get(0).getCommodity_name());
                                tvBuyLesson.setOnClickListener(new View.OnClickListener(){
                                    @Override
                                    public void onClick(View view) {
                                        // The first commodity goes to the confirm-buy screen
                                        // together with the courseware name taken from the
                                        // arguments.
                                        ConfirmBuyActivity_. //
                                                intent(activity). //
                                                commdity(commodities.get(0)). //
                                                coursewareName(coursewareName). //
                                                start();
                                    }
                                });
                                // The second button is shown only when there are at least two
                                // commodities; entries after index 1 are never used.
                                if (commodities.size() > 1) {
                                    tvBuyVip.setVisibility(View.VISIBLE);
                                    tvBuyVip.setText(commodities.get(1).getCommodity_name());
                                    tvBuyVip.setOnClickListener(new View.OnClickListener(){
                                        @Override
                                        public void onClick(View view) {
                                            // The second commodity opens a web screen at its
                                            // detail URL, with a fixed title.
                                            CommdityWebActivity_. //
                                                    intent(activity). //
                                                    url(commodities.get(1).getBuy_vip_detail_url()). //
                                                    title("成为Brightpath学员"). //
                                                    start();
                                        }
                                    });
                                }
                                // The report is wrapped so that a failure while serialising msg or
                                // reporting is sent to the crash reporter instead of escaping
                                // onNext.
                                try {
                                    Analytics.getInstance().reportSuccess(response,"LiveRoom","req_CommodityLessonlist_OK",
                                            "result:"+ JsonUtils.toJson(msg));
                                } catch (Exception e){
                                    CrashReport.postCatchedException(e);
                                }
                            } else {
                                // In this branch msg may have a non-200 status, null data or no
                                // commodities.
                                try {
                                    Analytics.getInstance().reportError(response,"LiveRoom","req_CommodityLessonlist_error",
                                            "apiError,statusCode:"+msg.getStatusCode()
                                                    +",statusMsg:"+msg.getStatusText());
                                } catch (Exception e){
                                    CrashReport.postCatchedException(e);
                                }
                            }
                        } else {
                            // A non-successful HTTP response reports only its status code, since
                            // no body is read.
                            try {
                                Analytics.getInstance().reportError(response,"LiveRoom","req_CommodityLessonlist_error",
                                        "serverError,code:"+response.code());
                            } catch (Exception e){
                                CrashReport.postCatchedException(e);
                            }
                        }
                    }
                });
    }

    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }
}
