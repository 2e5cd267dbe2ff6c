/*
 * Shows the class-purchase screen once its views are bound. init injects the presenter and
 * subscribes it to the local purchase-success broadcast. It also records a page-entry event with
 * two analytics services and sets up the action bar. From then on the presenter drives the screen
 * through the public show and hide methods, handing over a ready commodity adapter and the student
 * record. Clicks open the VIP conversion screen, refetch both data sets, or open a consult web
 * page when the presenter has a URL for it.
 */
package cn.jalvemex.view.buy;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.model.bean.StudentInfo;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.SpacesItemDecoration;
import cn.jalvemex.ui.activity.AbsWebViewActivity;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.activity.WebViewActivity_;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.utils.TimeUtils;
import cn.jalvemex.view.buy.a.BuyClassModule;
import cn.jalvemex.view.buy.a.DaggerBuyClassComponent;
import cn.jalvemex.view.mvp.PresentableView;

import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_buy_class)
public class BuyClassActivity extends BaseActivity implements PresentableView {


    @ViewById(R.id.ma_actionbar)
    FsActionBar actionBar;
    @ViewById(R.id.bca_loading_layout)
    View loadingLayout;

    @ViewById
    TextView accountText;
    @ViewById
    TextView validityText;
    @ViewById
    TextView periodText;
    @ViewById
    LinearLayout netErrorLayout;

    @ViewById(R.id.bca_commdity_list)
    RecyclerView commodityList;

    /**
     * Assigned only by the inject call in init, so it is null before that; the reload and consult
     * handlers depend on init having run first.
     */
    BuyClassPresenter presenter;

    /**
     * Routes the "cn.jalvemex.buy_lesson_success" action to the presenter; BuyResultActivity sends
     * exactly that action after a successful payment.
     */
    LocalBroadcastReceiver receiver;


    @AfterViews
    void init() {
        // Injection has to come first because the registerAction call below passes presenter,
        // which is still null until inject runs.
        DaggerBuyClassComponent.builder()
                .appComponent(getAppComponent())
                .buyClassModule(new BuyClassModule(this))
                .build()
                .inject(this);
        receiver = new LocalBroadcastReceiver(this);
        receiver.registerAction("cn.jalvemex.buy_lesson_success", presenter);
        //统计页面加载
        StatService.trackCustomEvent(this, getString(R.string.point_into_buy_class),
                getString(R.string.point_into_buy_class));
        MobclickAgent.onEventValue(this, getString(R.string.point_into_buy_class), TimeUtils.getCurrentTime(), 1);
        actionBar.setTitle("成为Example Academy学员");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Refetches both the student record and the commodity list, whichever of them failed.
     */
    @Click(R.id.tv_reload)
    void onReloadClicked() {
        presenter.loadStudentInfo();
        presenter.loadCommodities();
    }

    /**
     * The spacing between items is 12 dp converted to pixels for this screen's density; the
     * adapter itself is built and filled by the presenter.
     */
    public void showCommodities(BuyClassPresenter.CommodityAdapter adapter) {
        commodityList.setLayoutManager(new LinearLayoutManager(this));
        commodityList.addItemDecoration(new SpacesItemDecoration(DensityUtils.dipToPx(this, 12.0F)));
        commodityList.setAdapter(adapter);
    }

    /**
     * Chooses what the two info lines show from the VIP type. Types 1 and 3 show the card expiry
     * date, and types 2, 4 and 5 show the remaining lesson count. The second line is hidden for 1
     * and 4, and shows the lesson-period end date for 2, the not-yet-activated lesson hours for 3
     * and an expired-period notice for 5. For example, a type-2 student with 10 lessons gets the
     * count label plus "10", then the period end as year-month-day. Any other type leaves both
     * lines unchanged.
     */
    public void showStudentInfo(StudentInfo studentInfo) {
        accountText.setText("账号：" + studentInfo.getVip_card_no());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        switch (studentInfo.getVipType()) {
            case 1:
                validityText.setText(getString(R.string.vip_old_validity_period) + dateFormat.format(studentInfo.getVip_expired_time()));
                periodText.setVisibility(View.GONE);
                break;
            case 2:
                validityText.setText(getString(R.string.vip_new_validity_count) + studentInfo.getLesson_period_count());
                periodText.setVisibility(View.VISIBLE);
                periodText.setText(getString(R.string.vip_new_validity_period) + dateFormat.format(studentInfo.getLesson_period_end_time()));
                break;
            case 3:
                validityText.setText(getString(R.string.vip_old_validity_period) + dateFormat.format(studentInfo.getVip_expired_time()));
                periodText.setVisibility(View.VISIBLE);
                periodText.setText("还有" + studentInfo.getLesson_period_count() + "课时未激活");
                break;
            case 4:
                validityText.setText(getString(R.string.vip_new_validity_count) + studentInfo.getLesson_period_count());
                periodText.setVisibility(View.GONE);
                break;
            case 5:
                validityText.setText(getString(R.string.vip_new_validity_count) + studentInfo.getLesson_period_count());
                periodText.setVisibility(View.VISIBLE);
                periodText.setText("还剩" + studentInfo.getLesson_period_count() + "课时，有效期已过，请联系老师续费。");
                break;
        }
    }

    @Click(R.id.bca_to_convert_vip_layout)
    void onConvertVipClicked() {
        ConvertVipActivity_.intentBuilder(this).start();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so without a consult URL the click does nothing;
     * otherwise the shared web view screen opens with the teacher-talk title and that URL.
     */
    @Click(R.id.rela_consult)
    void onTeacherTalkClicked() {
        if (!TextUtils.isEmpty(presenter.getTeacherTalkUrl())) {
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity_.class);
            intent.putExtra(AbsWebViewActivity.TITLE, getString(R.string.teacher_talk));
            intent.putExtra(AbsWebViewActivity.URL, presenter.getTeacherTalkUrl());
            startActivity(intent);
        }
    }
}
