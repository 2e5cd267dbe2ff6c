/*
 * Shows one credits-shop commodity's details and the user's credit total, and lets the user start
 * an exchange order for it. start passes the commodity id as an intent extra, and initPage reads
 * it back to build the injection component, wires the list adapter to the presenter and asks the
 * presenter to load. The presenter then drives the page through the View2 callbacks: showLoading
 * and hideLoading swap the spinner and the content, showCommodity fills the list, and
 * showTotalPrice updates the credit line and the exchange button. A successful order brings a full
 * reload.
 */
package cn.jalvemex.view.point.exchange;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.CreditsCommodityDetail;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.view.point.factory.DaggerExchangeDetailComponent;
import cn.jalvemex.view.point.factory.ExchangeDetailModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_exchange_detail)
public class ExchangeDetailActivity extends BaseActivity implements ExchangeOrderContract.View2 {
    /**
     * Launches the ExchangeDetailActivity_ subclass, which binds the views and runs initPage. The
     * extra key must match the one initPage reads, or the module receives a null id.
     */
    public static void start(Activity context, String commodityLid) {
        Intent intent = new Intent(context, ExchangeDetailActivity_.class);
        intent.putExtra("EXTRA_CREDITS_COMMODITY_LID", commodityLid);
        context.startActivity(intent);
    }

    @ViewById(R.id.actionbar)
    FsActionBar actionBar;

    @ViewById(R.id.eda_content_recyclerview)
    RecyclerView recyclerView;

    @ViewById(R.id.mypoint_textview)
    TextView myPointText;

    @ViewById(R.id.exchange_button)
    Button exchangeButton;

    @ViewById(R.id.loading_pbar)
    View loadingView;
    @ViewById(R.id.bottom_layout)
    View bottomLayout;

    ExchangeOrderPresenter presenter;

    ExchangeDetailAdapter adapter;

    @AfterViews
    public void initPage() {
        // Injection has to finish before the adapter is built and loadData runs, because both use
        // presenter.
        DaggerExchangeDetailComponent.builder()
                .appComponent(getAppComponent())
                .exchangeDetailModule(new ExchangeDetailModule(this, getIntent().getStringExtra("EXTRA_CREDITS_COMMODITY_LID")))
                .build().inject(this);
        actionBar.setTitle("详情");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter shows no rows until showCommodity hands it a detail, so the list is empty
        // while loading.
        adapter = new ExchangeDetailAdapter(this, presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        presenter.loadData();

    }

    @Override
    public void showCommodity(CreditsCommodityDetail commodityDetail) {
        adapter.setDetail(commodityDetail);
    }

    @Override
    public void showTotalPrice(Integer price, boolean canExchange) {
        myPointText.setText("我的积分: " + price);
        // When canExchange is false the button is disabled and its label switches to the
        // insufficient-credits text. Otherwise it is enabled with the exchange-now text.
        exchangeButton.setEnabled(canExchange);
        if (canExchange) {
            exchangeButton.setText("立即兑换");
        } else {
            exchangeButton.setText("积分不足");
        }
    }

    @Override
    public void showLoading() {
        // The list and the bottom bar with the button stay hidden while loading, so the button
        // cannot be pressed until data arrives.
        recyclerView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Content and bottom bar reappear together; hideLoading and showLoading must stay mirror
        // images or the spinner and content can show at once.
        recyclerView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Click(R.id.exchange_button)
    public void onExchangeClick() {
        // Even with the button enabled, nothing opens unless the presenter still reports that the
        // exchange is possible.
        if (presenter.canExchange()) {
            ExchangeOrderActivity.start(this, presenter.getCommodity());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ExchangeOrderActivity's REQUEST_CODE_ORDER with RESULT_OK reloads. Any other result
        // leaves the shown credits as they are.
        if (resultCode == RESULT_OK && requestCode == ExchangeOrderActivity.REQUEST_CODE_ORDER) {
            // 成功兑换了东西 需要刷新积分数据
            presenter.loadData();
        }
    }
}
