/*
 * Settings page under the profile tab: shows the app version and routes clicks to an invite web
 * page, a network diagnostic screen, an upgrade check and a logout confirmation. The subclass
 * fills the layout views, the invite URL extra and the presenter before init runs. init attaches
 * the presenter and then sets up the action bar and version text.
 */
package cn.jalvemex.view.profile;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.dialog.CustomDialog;
import cn.jalvemex.utils.ProfileUtils;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.event.ForceOfflineEvent;
import cn.jalvemex.view.mvp.PresentableView;
import cn.jalvemex.view.profile.network.NetworkDiagnosticActivity_;

import com.tencent.bugly.beta.Beta;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 我的-更多页面
 */
@EActivity(R.layout.activity_more)
public class MoreActivity extends BaseActivity implements PresentableView {

    @ViewById
    FsActionBar actionBar;
    @ViewById(R.id.lin_version)
    LinearLayout versionLayout;
    @ViewById(R.id.pa_version_textview)
    TextView versionText;
    /**
     * Passed on unchanged to the invite page; it stays null when the launching intent carries no
     * matching extra.
     */
    @Extra
    String inviteUrl;
    @Bean
    MorePresenter profilePresenter;

    @AfterViews
    void init() {
        // The presenter is attached before the views are set up, so it is in place for anything
        // that follows.
        profilePresenter.attachView(this);
        initViews();
    }

    private void initViews() {
        actionBar.setTitle("更多");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setVersionText(ProfileUtils.getVersionName(this));
    }

    /**
     * 邀请好友点击事件
     */
    @Click(R.id.lin_invite)
    public void onInviteClick() {
        // A null inviteUrl is handed on as is; no check is made here.
        IntroduceWebActivity_.intentBuilder(this)
                .url(inviteUrl)
                .start();
    }

    /**
     * 网络诊断点击事件
     */
    @Click(R.id.lin_network_diagnosis)
    public void onNetworkDiagnosisClick() {
        Intent intent = new Intent();
        intent.setClass(this, NetworkDiagnosticActivity_.class);
        startActivity(intent);
    }

    @Click(R.id.lin_version)
    void onCheckUpdateClick() {
        // Starts an upgrade check through the Beta API; what the user sees next is left to that
        // library.
        Beta.checkUpgrade();
    }

    /**
     * 退出点击事件
     */
    @Click(R.id.tv_logout)
    public void onLogoutClick() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContent("确认退出吗？");
        dialog.setPositive("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout is not performed here: the confirm button only posts a ForceOfflineEvent
                // on the bus, and subscribers to that event do the work.
                RxBus.getInstance().post(new ForceOfflineEvent());
            }
        });
        dialog.setNegative("取消", null);
        dialog.show();
    }

    /**
     * 设置版本号
     *
     * @param version 版本号
     */
    public void setVersionText(String version) {
        // A null or empty version leaves the text view at its layout value.
        if (!TextUtils.isEmpty(version)) {
            versionText.setText(version);
        }
    }
}
