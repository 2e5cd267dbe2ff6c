/*
 * Screen that shows the progress of a network check run by an injected presenter. init, called
 * once the views are bound, injects the presenter, sets the title and the back button, and starts
 * the check. The presenter then drives the screen through setDiagnosisProgress and
 * showSuccessLayout. If the screen is destroyed while the check is still running, onDestroy
 * cancels it.
 */
package cn.jalvemex.view.profile.network;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.view.profile.network.di.DaggerNetworkDiagnosticComponent;
import cn.jalvemex.view.profile.network.di.NetworkDiagnosticModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 网络诊断页面：打开即开始诊断，显示进度，结果保存后显示完成
 */
@EActivity(R.layout.activity_network_diagnostic)
public class NetworkDiagnosticActivity extends BaseActivity {

    @ViewById(R.id.ma_actionbar)
    FsActionBar actionBar;
    @ViewById(R.id.pb_diagnosis)
    ProgressBar progressBar;
    @ViewById(R.id.tv_progress)
    TextView progressText;
    @ViewById(R.id.lin_diagnosing)
    LinearLayout diagnosingLayout;
    @ViewById(R.id.lin_success)
    LinearLayout successLayout;

    /**
     * Set by the component injection in init().
     */
    NetworkDiagnosisPresenter presenter;

    @AfterViews
    void init() {
        // The presenter must be injected before presenter.start() below, since the field is null
        // until this call.
        DaggerNetworkDiagnosticComponent.builder()
                .setAppComponent(getAppComponent())
                .setModule(new NetworkDiagnosticModule(this))
                .build()
                .inject(this);
        actionBar.setTitle("网络诊断");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter.start();
    }

    /**
     * One value drives both the bar and its label. For example, 40 sets the bar to 40 and the text
     * to "40%".
     */
    public void setDiagnosisProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    public void showSuccessLayout() {
        // Swaps the in-progress section for the finished one.
        diagnosingLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Leaving the page stops the checks that are still running.
        if (presenter != null && presenter.isRunning()) {
            presenter.cancel();
        }
        // The running check is cancelled before the parent's teardown.
        super.onDestroy();
    }
}
