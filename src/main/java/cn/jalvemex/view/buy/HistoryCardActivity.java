/*
 * Shows the coupons of one commodity that can no longer be used. The commodity lid comes from the
 * extra set by HistoryCardActivity_'s builder. A single getCurrentDiscountCardList request, passed
 * false, fills a list whose rows are greyed and can't be picked. The empty text shows when the
 * request fails or brings back no coupons.
 */
package cn.jalvemex.view.buy;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.bean.CouponEntity;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.DiscountCardListRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.recyclerview.BaseViewHolder;
import cn.jalvemex.ui.recyclerview.CommonAdapter;

import java.text.SimpleDateFormat;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The coupons of the commodity that can no longer be used (used or expired), from the coupon
 * screen's "history" link.
 */
public class HistoryCardActivity extends BaseActivity {
    /**
     * Null if the screen was started without the extra; it is passed to the request unchanged.
     */
    String commodityLid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_card);
        commodityLid = getIntent().getStringExtra("commodityLid");
        FsActionBar actionBar = (FsActionBar) findViewById(R.id.ma_actionbar);
        actionBar.setTitle("历史优惠券");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView emptyText = (TextView) findViewById(R.id.tv_empty);
        // The Chinese text is a literal prefix before the date. The formatter is made once and
        // used by every row on the main thread.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("有效期至yyyy-MM-dd");
        final CommonAdapter<CouponEntity> adapter = new CommonAdapter<CouponEntity>(this, R.layout.item_discount_card) {
            @Override
            public void convert(BaseViewHolder holder, CouponEntity coupon) {
                // The server's end-time description wins; only when it is empty or null is the raw
                // end time formatted, giving the prefix followed by year-month-day.
                holder.setText(R.id.tv_name, coupon.getName())
                        .setText(R.id.tv_price, coupon.getMoney() + "")
                        .setText(R.id.tv_date, TextUtils.isEmpty(coupon.getValid_end_time_desc()) ? dateFormat.format(coupon.getValid_end_time()) : coupon.getValid_end_time_desc())
                        .setTextColor(R.id.tv_name, getResources().getColor(R.color.gray4))
                        .setTextColor(R.id.tv_price, getResources().getColor(R.color.gray4))
                        .setVisible(R.id.iv_choose, false);
            }
        };
        RecyclerView list = (RecyclerView) findViewById(R.id.recy_history);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        XlhApi.getInstance().getXlhService()
                .getCurrentDiscountCardList(UserInfoManager.getInstance().getUserToken(), 1, 100, false, commodityLid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiscountCardListRespMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is added to the list, and only the empty text is
                        // shown.
                        emptyText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(DiscountCardListRespMsg resp) {
                        // A non-200 status or a null coupon list adds nothing.
                        if (resp.getStatusCode() == 200 && resp.getData().getCoupon_list() != null) {
                            adapter.addAll(resp.getData().getCoupon_list());
                        }
                        // Checked after adding, so the empty text follows what the adapter now
                        // holds: shown for zero coupons, hidden otherwise.
                        emptyText.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
