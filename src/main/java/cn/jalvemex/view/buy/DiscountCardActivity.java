/*
 * Shows a paged list of coupons for a commodity below a header with the usable count and a history
 * link, and, when selection is allowed, lets the user pick one coupon and hands it back to the
 * caller. Setup injects the presenter, builds the adapter, the header wrapper and the
 * scroll-paging listener, then asks the presenter for the first page; each page comes back through
 * onCouponsLoaded. Selection state lives in cardLid, chosen, chosenPosition and selectedCoupon.
 * Item clicks change it and row binding reads it. Leaving by the back button or back key returns a
 * result only when couldChoose is set.
 */
package cn.jalvemex.view.buy;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.CouponEntity;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.SpacesItemDecoration;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.recyclerview.BaseViewHolder;
import cn.jalvemex.ui.recyclerview.CommonAdapter;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.ui.recyclerview.HeaderAndFooterWrapper;
import cn.jalvemex.utils.ActivityHelper;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.view.buy.a.DaggerDiscountCardComponent;
import cn.jalvemex.view.buy.a.DiscountCardModule;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_discount_card)
public class DiscountCardActivity extends BaseActivity {
    @ViewById
    FsActionBar actionBar;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    LinearLayout emptyView;


    @Extra
    String commodityLid;
    @Extra
    String cardLid;
    @Extra
    boolean chosen;
    @Extra
    boolean couldChoose = true;

    /**
     * Filled by the Dagger inject call in init and null until then, so nothing may use it earlier.
     */
    DiscountCardPresenter presenter;

    /**
     * Count label inside the header view; it is assigned in addHeader, so onCouponsLoaded relies
     * on setupRecycler having run.
     */
    TextView cardNumText;
    CommonAdapter<CouponEntity> couponAdapter;
    HeaderAndFooterWrapper headerWrapper;
    /**
     * Created lazily in setupRecycler and used only when a coupon has no end-time description.
     */
    SimpleDateFormat dateFormat;

    ActivityHelper activityHelper;

    //选中优惠券的位置
    int previousChosenPosition = -1;
    /**
     * Index into the coupon data, which is the adapter position minus the header, with -1 meaning
     * none yet; it is set both by clicks and by binding the row whose lid equals cardLid.
     */
    int chosenPosition = -1;
    //选中的优惠券
    CouponEntity selectedCoupon;

    @AfterViews
    void init() {
        // Injection must come first, because the presenter used by the load call below and by the
        // action bar listeners is only set here. The module gets this activity and commodityLid,
        // so the extras must already be read.
        DaggerDiscountCardComponent.builder()
                .appComponent(getAppComponent())
                .discountCardModule(new DiscountCardModule(this, commodityLid))
                .build().inject(this);

        setupPlaceholder();
        setupActionBar();
        // Requests page 1 with 10 items; later pages come from the scroll listener added in
        // setupRecycler, and results arrive through onCouponsLoaded.
        presenter.loadCoupons(1, 10);
    }

    private void setupActionBar() {
        actionBar.setTitle("优惠券");

        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        actionBar.setRightText("使用说明");
        actionBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openUsageGuide();
            }
        });

        activityHelper = new ActivityHelper(this);

        // The list, header and adapter are built from here, so setupRecycler runs as part of the
        // action bar setup and before the first load in init.
        setupRecycler();

    }

    private void setupPlaceholder() {

    }

    private void setupRecycler() {
        if (dateFormat == null) {
            // The prefix text contains no ASCII pattern letters, so SimpleDateFormat copies it
            // literally ahead of the date.
            dateFormat = new SimpleDateFormat("有效期至yyyy-MM-dd");
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration((int) DensityUtils.dpToPx(12.0F)));
        couponAdapter = new CommonAdapter<CouponEntity>(this, R.layout.item_discount_card) {
            @Override
            public void convert(BaseViewHolder holder, CouponEntity o) {
                bind(holder, o);
            }

            public void bind(final BaseViewHolder holder, final CouponEntity couponEntity) {
                final View convertView = holder.getConvertView();
                // The row width is only known after layout, so the height is set from a one-shot
                // layout listener.
                convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)convertView.getLayoutParams();
                        // Keeps each card at a 7:2 width-to-height ratio; for example, a 700 px
                        // wide row gets 700 * 2 / 7 = 200 px, and integer division drops any
                        // remainder.
                        layoutParams.height = convertView.getWidth() * 2 / 7;
                        convertView.setLayoutParams(layoutParams);

                        // Removing the listener after the first pass stops the resize from running
                        // on every later layout; before Jelly Bean only the older method name
                        // exists.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            convertView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            convertView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
                // Status 5 rows get a gray name and a red price, and status 2 rows are drawn all
                // in gray4; other statuses set no colors here.
                if (couponEntity.getStatus() == 5) {
                    holder.setTextColor(R.id.tv_name, getResources().getColor(R.color.gray1))
                            .setTextColor(R.id.tv_unit, getResources().getColor(R.color.red))
                            .setTextColor(R.id.tv_price, getResources().getColor(R.color.red))
                            .setTextColor(R.id.tv_date, getResources().getColor(R.color.gray3));
                } else if (couponEntity.getStatus() == 2) {
                    holder.setTextColor(R.id.tv_name, getResources().getColor(R.color.gray4))
                            .setTextColor(R.id.tv_unit, getResources().getColor(R.color.gray4))
                            .setTextColor(R.id.tv_price, getResources().getColor(R.color.gray4))
                            .setTextColor(R.id.tv_date, getResources().getColor(R.color.gray4));
                }

                holder.setText(R.id.tv_name, couponEntity.getName())
                        .setText(R.id.tv_price, couponEntity.getMoney() + "")
                        .setText(R.id.tv_date, TextUtils.isEmpty(couponEntity.getValid_end_time_desc()) ? dateFormat.format(couponEntity.getValid_end_time()) : couponEntity.getValid_end_time_desc());
                // The check mark shows only on the row whose lid matches cardLid, and only while
                // selection is allowed and chosen is true. Binding that row also re-records its
                // index and entity, minus 1 for the header at adapter position 0, so the first
                // coupon at position 1 becomes index 0.
                if (couldChoose && chosen && TextUtils.equals(cardLid, couponEntity.getLid())) {
                    holder.setVisible(R.id.iv_choose, true);
                    chosenPosition = holder.getAdapterPosition() - 1;
                    selectedCoupon = couponEntity;
                } else {
                    holder.setVisible(R.id.iv_choose, false);
                }
            }
        };

        // Without couldChoose no click listener is attached, so rows cannot be selected.
        if (couldChoose) {
            couponAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Click positions count the header, so position 3 maps to data index 2.
                    position = position - 1;
                    // Only status 5 coupons react to a click; any other status leaves the
                    // selection unchanged.
                    if (couponAdapter.getData().get(position).getStatus() != 2 && couponAdapter.getData().get(position).getStatus() == 5) {
                        selectedCoupon = couponAdapter.getData().get(position);
                        // Updating cardLid is what moves the check mark, because binding compares
                        // each row's lid against it.
                        cardLid = selectedCoupon.getLid();
                        // Clicking a new row always makes it chosen. Clicking the already chosen
                        // row flips chosen, so a second click clears the mark and a third restores
                        // it, while selectedCoupon keeps the entity.
                        if (position != chosenPosition) {
                            //选取的位置不在现在已选位置
                            chosen = true;
                            previousChosenPosition = chosenPosition;
                            chosenPosition = position;
                        } else {
                            //选择的位置为已选位置，取消选择
                            chosen = !chosen;
                        }
                        // Notifying the wrapper rebinds every row, so both the old and the new row
                        // redraw their check marks.
                        headerWrapper.notifyDataSetChanged();
                    }

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }


        // Must run after couponAdapter exists, because the header wrapper is built around it and
        // its data.
        addHeader();

        //分页加载
        recyclerView.addOnScrollListener(new EndLessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Each further page also asks for 10 items; the page number comes from the scroll
                // listener.
                presenter.loadCoupons(currentPage, 10);
            }
        });

        // The wrapper, not couponAdapter, is the adapter attached to the list, so changes must be
        // notified through it.
        recyclerView.setAdapter(headerWrapper);
    }

    private void addHeader() {
        // Inflated without a parent, so the view gets no layout params from its XML root; the next
        // line sets full width and wrap-content height.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_discount_head, null);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        cardNumText = (TextView) headerView.findViewById(R.id.tv_card_num);

        TextView historyBtn = (TextView) headerView.findViewById(R.id.tv_history);
        historyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history list for the same commodity.
                HistoryCardActivity_.intentBuilder(DiscountCardActivity.this).setCommodityLid(commodityLid).start();
            }
        });
        headerWrapper = new HeaderAndFooterWrapper(couponAdapter, couponAdapter.getData());
        headerWrapper.addHeaderView(headerView);
    }



    /**
     * Appends one page of coupons and refreshes the header count and the empty view. It does
     * nothing if the wrapper is not yet built, or if the info or its coupon list is null.
     */
    public void onCouponsLoaded(DiscountCardInfo discountCardInfo) {
        if (headerWrapper != null && discountCardInfo != null && discountCardInfo.getCoupons() != null) {
            if (discountCardInfo.getCoupons().size() > 0) {
                headerWrapper.addAll(discountCardInfo.getCoupons());

            }
            //可用优惠券数量
            cardNumText.setText("有" + discountCardInfo.getValidCount() + "张优惠券可用");

            // Emptiness is judged on all data loaded so far, so an empty later page keeps the list
            // visible.
            if (couponAdapter.getData().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns result code 200 with the chosen flag under "is_choose" and the coupon under "data".
     * selectedCoupon stays null if no row was ever clicked or bound as chosen, and chosen may be
     * false after a deselect.
     */
    public void finishWithResult() {
        Intent i = new Intent();
        i.putExtra("is_choose", chosen);
        i.putExtra("data", selectedCoupon);
        setResult(200, i);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through handleBack, so the selection result is
        // delivered instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // When selection is disabled, the activity finishes without setting a result.
        if (couldChoose) {
            finishWithResult();
        } else {
            finish();
        }
    }
}
