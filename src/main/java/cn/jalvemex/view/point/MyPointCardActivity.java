/*
 * Shows the user's point total and their card groups in one list. init injects the presenter, sets
 * up the action bar and list, then asks the presenter to load; the presenter calls back to add the
 * header, fill in points, append card groups or show an empty notice. The list is a CommonAdapter
 * wrapped in a HeaderAndFooterWrapper, so the points header sits at position 0 and cards start at
 * position 1. Tapping a card group opens its detail screen and clears its unread badge, and finish
 * sets result code 300.
 */
package cn.jalvemex.view.point;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.model.net.response.CardGroupRespMsg;
import cn.jalvemex.ui.FontMetricsTextView;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.AbsWebViewActivity;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.activity.WebViewActivity_;
import cn.jalvemex.ui.recyclerview.BaseViewHolder;
import cn.jalvemex.ui.recyclerview.CommonAdapter;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.ui.recyclerview.HeaderAndFooterWrapper;
import cn.jalvemex.view.point.exchange.ExchangeIndexActivity_;
import cn.jalvemex.view.point.factory.MyPointCardComponentImpl;
import cn.jalvemex.view.point.factory.MyPointModule;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_point)
public class MyPointCardActivity extends BaseActivity implements MyPointContract.MyPointView {

    @ViewById(R.id.recy_my_point_card)
    RecyclerView recyclerView;

    @ViewById
    FsActionBar actionBar;

    public  final int pageSize = 10;
    /**
     * Set as the result in finish, whichever way the screen is closed.
     */
    public  final int resultCode = 300;
    /**
     * Created in showHeader; showPoints writes into it.
     */
    private FontMetricsTextView pointText;
    private TextView exchangeText;
    CommonAdapter<CardGroupRespMsg.CardGroupEntity> adapter;
    HeaderAndFooterWrapper headerWrapper;
    LinearLayoutManager layoutManager;
    /**
     * Set once the empty notice is shown; load-more requests stop after that.
     */
    boolean noCards;
    @Inject
    MyPointContract.MyPointPresenterContract presenter;

    @AfterViews
    void init() {
        // Injection comes first because loadData uses the presenter, and initActionBar builds the
        // list before loading starts, so headerWrapper exists when the presenter calls back.
        MyPointCardComponentImpl.builder()
                .appComponent(getAppComponent())
                .module(new MyPointModule(this))
                .build()
                .inject(this);

        initActionBar();
        loadData();
    }

    public void initActionBar() {
        actionBar.setTitle("我的积分卡");
        actionBar.setRightText("积分规则");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button opens the points rules page in a web view, passing its title and
        // address as extras.
        actionBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyPointCardActivity.this, WebViewActivity_.class);
                intent.putExtra(AbsWebViewActivity.TITLE, "积分规则");
                intent.putExtra(AbsWebViewActivity.URL, AppConfig.rulerScoreUrl);
                startActivity(intent);
            }
        });

        initRecyclerView();
    }

    public void loadData() {
        presenter.load();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    public void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<CardGroupRespMsg.CardGroupEntity>
                ( this, R.layout.item_my_card_group) {
            @Override
            public void convert(BaseViewHolder holder, CardGroupRespMsg.CardGroupEntity cardGroupEntity) {
              bindCard(holder,cardGroupEntity);
            }

            public void   bindCard(BaseViewHolder holder, CardGroupRespMsg.CardGroupEntity cardGroupEntity){

                // Position 0 is the header, so the section title shows only on the first card at
                // position 1.
                if(holder.getAdapterPosition() == 1) {
                    holder.setVisible(R.id.tv_title,true);
                }else{
                    holder.setVisible(R.id.tv_title,false);
                }

                // Hides the divider under the last card: with 5 cards after the header, the last
                // one sits at position 5, equal to the data size.
                if(holder.getAdapterPosition() ==  headerWrapper.getData().size()) {
                    holder.setVisible(R.id.line_bottom,false);
                }else {
                    holder.setVisible(R.id.line_bottom,true);
                }
                // Visibility is set on every bind so a recycled row never keeps another group's
                // badge.
                holder.setVisible(R.id.my_card_unread,cardGroupEntity.getUnread_count() > 0);
                holder.setSimpleDraweeViewImageUrl(R.id.card_image,cardGroupEntity.getImage_url());
                holder.setText(R.id.tv_card_name,cardGroupEntity.getName())
                      .setText(R.id.tv_collect,cardGroupEntity.getGained_card_quantity() + "/" + cardGroupEntity.getTotal_quantity());
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Subtracts the header so position 1 maps to the first card at index 0.
                int index = position -1;
                Intent intent = new Intent();
                intent.setClass(MyPointCardActivity.this, CardGroupDetailActivity_.class);
                intent.putExtra("card_group_lid", adapter.getData().get(index).getGroup_lid());
                intent.putExtra("name",adapter.getData().get(index).getName());
                startActivity(intent);
                // The unread count is zeroed on the item and the badge hidden in place, so a later
                // rebind keeps it hidden too.
                adapter.getData().get(index).setUnread_count(0);
                TextView unreadText = (TextView) view.findViewById(R.id.my_card_unread);
                unreadText.setVisibility(View.GONE);
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.addOnScrollListener(new EndLessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Once showEmpty has run, further scroll events request nothing.
                if(noCards) return;
                presenter.loadCards(page, pageSize);
            }
        });
        // The wrapper is built on the adapter and its data list, and addCards goes through the
        // wrapper.
        headerWrapper = new HeaderAndFooterWrapper<>(adapter,adapter.getData());
        recyclerView.setAdapter(headerWrapper);
    }

    @Override
    public void showHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_my_point_head,null);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        pointText = (FontMetricsTextView) headerView.findViewById(R.id.tv_my_point);
        exchangeText = (TextView) headerView.findViewById(R.id.tv_enter_exchange);
        headerView.findViewById(R.id.tv_enter_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyPointCardActivity.this, ExchangeIndexActivity_.class);
                startActivity(intent);
            }
        });
        // The header is added to the wrapper and the whole list redrawn; pointText and
        // exchangeText exist only from here on.
        headerWrapper.addHeaderView(headerView);
        headerWrapper.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {

        // Returns early if any cards are already listed, so the notice shows only for a user with
        // no card groups.
        if(headerWrapper.getData().size() > 0) {
            return;
        }
        TextView noDataTextView = new TextView(this);
        noDataTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        noDataTextView.setGravity(Gravity.CENTER);
        noDataTextView.setTextSize(12);
        noDataTextView.setTextColor(getResources().getColor(R.color.gray2));
        noDataTextView.setText(getString(R.string.no_cards));
        // The notice is added as a header view, so it appears above the list rather than as a
        // card.
        headerWrapper.addHeaderView(noDataTextView);
        headerWrapper.notifyDataSetChanged();
        noCards = true;
    }

    @Override
    public void addCards(List<CardGroupRespMsg.CardGroupEntity> cards) {

        headerWrapper.addAll(cards);

    }

    @Override
    public void showPoints(int point) {

        // Text size shrinks as the number gets longer: 0 to 9999 uses 100, 10000 to 9999999 uses
        // 70, and anything larger or negative uses 56; 12345, say, gets 70.
        if(point >= 0 && point <= 9999) {
            pointText.setTextSize(100);
        }else if(point > 9999 && point <= 9999999){
            pointText.setTextSize(70);
        }else {
            pointText.setTextSize(56);
        }

        pointText.setText(point + "");
    }

    @Override
    public void finish() {
        // The result is set before the parent finish so the caller receives it.
        setResult(resultCode);
        super.finish();
    }

}
