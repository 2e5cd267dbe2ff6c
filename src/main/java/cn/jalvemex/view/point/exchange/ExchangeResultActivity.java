/*
 * Shows the outcome of a points exchange and, on success, reports it back to a screen that asked
 * for a result. initView injects an ExchangeButtonPresenter built from this activity and the
 * success flag in the intent, then calls updateButton. showEnabled and showDisabled set the texts
 * and what the single button does.
 */
package cn.jalvemex.view.point.exchange;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.view.point.factory.ExchangeResultComponentImpl;
import cn.jalvemex.view.point.factory.ExchangeResultModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_exchange_result)
public class ExchangeResultActivity extends BaseActivity implements ExchangeContract.ButtonStateView{

    @ViewById(R.id.tv_title)
    TextView titleText;
    @ViewById(R.id.tv_info)
    TextView infoText;
    @ViewById(R.id.button)
    Button confirmButton;

    ExchangeButtonPresenter presenter;

    @ViewById(R.id.actionbar)
    FsActionBar actionBar;

    @AfterViews
    public void initView() {
        // The module gets this activity as its view and the success flag, which defaults to false
        // when the extra is missing; the literal key must match the one both start methods write.
        ExchangeResultComponentImpl.builder()
                .appComponent(getAppComponent())
                .exchangeResultModule(new ExchangeResultModule(
                        this, getIntent().getBooleanExtra("EXTRA_IS_SUCCESS", false)
                ))
                .build().inject(this);

        actionBar.setTitle("确认订单");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter.updateButton();
    }

    /**
     * Holds 200, the same value ExchangeOrderActivity checks in onActivityResult.
     */
    private static final int REQUEST_CODE_RESULT = 200;

    public static void start(Activity activity, boolean isSuccess) {
        Intent intent = new Intent(activity, ExchangeResultActivity_.class);
        intent.putExtra("EXTRA_IS_SUCCESS", isSuccess);
        // A plain start: whatever the user does here, the opener receives no result.
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, boolean isSuccess) {
        Intent intent = new Intent(activity, ExchangeResultActivity_.class);
        intent.putExtra("EXTRA_IS_SUCCESS", isSuccess);
        activity.startActivityForResult(intent, REQUEST_CODE_RESULT);
    }

    @Override
    public void showEnabled() {
        titleText.setText("恭喜您,兑换成功!");
        infoText.setText("我们会尽快给您送达的");
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK under request code 200 makes ExchangeOrderActivity finish too and pass
                // the result on to its own caller.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void showDisabled() {
        titleText.setText("兑换失败");
        infoText.setText("请返回重试");
        confirmButton.setText("立即返回");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives a caller that asked for a result
                // RESULT_CANCELED, so its screen stays open.
                finish();
            }
        });
    }
}
