/*
 * Order-confirmation screen for a points exchange, acting as the OrderView of an
 * ExchangePresenter. Once the views are bound, initView injects the presenter from the commodity
 * detail in the intent and starts loading. Clicks on address, plus, minus and exchange go to the
 * presenter, which calls back into the show methods for the address, commodity, count, totals and
 * button state. Results from the address picker and the result screen return through
 * onActivityResult, and a confirmed success is passed on to this screen's caller.
 */
package cn.jalvemex.view.point.exchange;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.CreditsCommodityDetail;
import cn.jalvemex.model.bean.ExpressAddress;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.dialog.CustomDialog;
import cn.jalvemex.view.point.factory.CommodityDetailModule;
import cn.jalvemex.view.point.factory.DaggerExchangeOrderActivityComponent;
import cn.jalvemex.view.profile.ReceiptAddressActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_exchange_order)
/**
 *确认订单界面
 */
public class ExchangeOrderActivity extends BaseActivity implements ExchangeOrderContract.OrderView {

    @ViewById(R.id.actionbar)
    FsActionBar actionBar;

    @ViewById(R.id.have_address_layout)
    View haveAddressLayout;
    @ViewById(R.id.name)
    TextView nameText;
    @ViewById(R.id.mobile)
    TextView mobileText;
    @ViewById(R.id.address)
    TextView addressText;

    @ViewById(R.id.no_address_layout)
    View noAddressLayout;

    @ViewById(R.id.commdity_image)
    SimpleDraweeView commodityImage;
    @ViewById(R.id.commdity_name)
    TextView commodityNameText;
    @ViewById(R.id.exchange_price)
    TextView exchangePriceText;
    @ViewById(R.id.total_price_textview)
    TextView totalPriceText;
    @ViewById(R.id.mypoint_textview)
    TextView myPointText;
    @ViewById(R.id.number_textview)
    TextView numberText;
    @ViewById(R.id.exchange_button)
    Button exchangeButton;

    @ViewById(R.id.content_layout)
    View contentLayout;
    @ViewById(R.id.loading_pbar)
    View loadingBar;

    ExchangePresenter presenter;

    @AfterViews
    public void initView() {
        // Injection must come before presenter.loadData below, because presenter stays null until
        // inject sets it; the module gets this activity as the view and the detail that start put
        // in the intent.
        DaggerExchangeOrderActivityComponent.builder()
                .appComponent(getAppComponent())
                .commodityDetailModule(new CommodityDetailModule(
                                this,
                                (CreditsCommodityDetail)getIntent().getSerializableExtra(EXTRA_CREDITS_COMMODITY_DETAIL)
                        )
                )
                .build().inject(this);

        actionBar.setTitle("确认订单");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Views are already bound here, since the subclass calls initView at the end of its view
        // binding.
        presenter.loadData();
    }

    private static final String EXTRA_CREDITS_COMMODITY_DETAIL = "EXTRA_CREDITS_COMMODITY_DETAIL";

    /**
     * Codes 100 for the address picker, 200 for the result screen and 300 for this screen; 200
     * must stay equal to the value ExchangeResultActivity uses in startForResult.
     */
    public static final int REQUEST_CODE_ADDRESS = 100;
    private static final int REQUEST_CODE_RESULT = 200;
    static final int REQUEST_CODE_ORDER = 300;

    public static void start(Activity activity, CreditsCommodityDetail detail) {
        // Targets the ExchangeOrderActivity_ subclass, which is where views are bound and initView
        // is called.
        Intent intent = new Intent(activity, ExchangeOrderActivity_.class);
        intent.putExtra(EXTRA_CREDITS_COMMODITY_DETAIL, detail);
        // Started for a result, so the setResult(RESULT_OK) in onActivityResult reaches the caller
        // under REQUEST_CODE_ORDER.
        activity.startActivityForResult(intent, REQUEST_CODE_ORDER);
    }


    @Click(R.id.address_layout)
    public void onAddressClick() {
        ReceiptAddressActivity.startForResult(this);
    }

    @Click(R.id.exchange_button)
    public void onExchangeClick() {
        // The exchange request is sent only after the user confirms; the negative button gets no
        // listener of its own.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContent("确认兑换吗?");
        dialog.setNegative("取消", null);
        dialog.setPositive("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.exchange();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Click(R.id.plus_layout)
    public void onPlusClick() {
        presenter.increaseCount();
    }

    @Click(R.id.minus_layout)
    public void onMinusClick() {
        presenter.decreaseCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns that are not RESULT_OK, from either screen, are ignored and leave this screen
        // unchanged.
        if (resultCode == RESULT_OK) {
            // ReceiptAddressActivity starts itself under this request code.
            if (requestCode == REQUEST_CODE_ADDRESS) {
                presenter.loadAddress();
            } else if (requestCode == REQUEST_CODE_RESULT) {
                // The result screen sets RESULT_OK only from its success button, so the success is
                // passed on and the order screen closes too.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void showAddress(ExpressAddress address) {
        haveAddressLayout.setVisibility(View.VISIBLE);
        noAddressLayout.setVisibility(View.GONE);
        nameText.setText(address.getConsignee());
        mobileText.setText(address.getMobile());
        addressText.setText(address.getAddress());
        exchangeButton.setEnabled(presenter.canExchange());
    }

    @Override
    public void showNoAddress() {
        haveAddressLayout.setVisibility(View.GONE);
        noAddressLayout.setVisibility(View.VISIBLE);
        exchangeButton.setEnabled(presenter.canExchange());
    }

    @Override
    public void showCommodity(String imgUrl, String name, Integer number, int price) {
        // number must be non-null because it is unboxed for the total; e.g. number 2 and price 150
        // show a total of 300.
        Uri uri = Uri.parse(imgUrl);
        commodityImage.setImageURI(uri);
        commodityNameText.setText(name);
        exchangePriceText.setText(price + "积分");
        totalPriceText.setText("应付: " + (number * price) + "积分");
    }

    @Override
    public void showPoints(int point, boolean enable) {
        myPointText.setText("我的积分: " + point);
        exchangeButton.setEnabled(enable);
    }

    @Override
    public void showExchangeSuccess() {
        // Success opens the result screen for a result so its button can close this screen as
        // well; failure opens it without one, so the user returns here.
        ExchangeResultActivity.startForResult(this, true);
    }

    @Override
    public void showExchangeFailure() {
        ExchangeResultActivity.start(this, false);
    }

    @Override
    public void showAddressRequired() {
        Toast.makeText(this, "请填写收货地址.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPointsNotEnough() {
        Toast.makeText(this, "您的积分余额不足,请重新核对信息.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showExchangeCount(Integer number) {
        // Concatenating with an empty string hands setText text; passing the Integer directly
        // would pick the int overload, which takes a resource id.
        numberText.setText("" + number);
    }

    /**
     * The enable flag replaces whatever state showAddress or showPoints set before. The last call
     * wins.
     */
    @Override
    public void showTotalPrice(Integer totalPrice, boolean enable) {
        totalPriceText.setText("应付: " + totalPrice + "积分");
        exchangeButton.setEnabled(enable);
    }

    @Override
    public void showLoading() {
        // Loading hides the whole content area instead of overlaying it; hideLoading reverses both
        // visibilities.
        contentLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }
}
