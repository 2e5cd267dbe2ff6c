/*
 * Shows the credits shop: a banner header followed by a commodity list that loads ten items per
 * page as the user scrolls. initPage injects the presenter, wires the adapter and an end-of-list
 * scroll listener, and requests page 1. The presenter answers through View2: showContent appends
 * items and replaces banners, showPoint opens the chosen item's detail screen, and showError shows
 * a long toast.
 */
package cn.jalvemex.view.point.exchange;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.BannerImage;
import cn.jalvemex.model.bean.CreditsCommodity;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.view.point.factory.DaggerExchangeIndexActivityComponent;
import cn.jalvemex.view.point.factory.ExchangeIndexModule;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_exchange_index)
public class ExchangeIndexActivity extends BaseActivity implements ExchangeIndexContract.View2 {

    @ViewById(R.id.actionbar)
    FsActionBar actionBar;
    @ViewById(R.id.dia_content_recyclerview)
    RecyclerView recyclerView;
    @ViewById(R.id.loading_pbar)
    View loadingView;

    ExchangeIndexPresenter presenter;

    ExchangeIndexAdapter adapter;

    @AfterViews
    public void initPage() {
        // Injection must come before the adapter and the scroll listener are created, because both
        // use presenter.
        DaggerExchangeIndexActivityComponent.builder()
                .appComponent(getAppComponent())
                .exchangeIndexModule(new ExchangeIndexModule(this))
                .build().inject(this);

        actionBar.setTitle("积分兑换中心");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new ExchangeIndexAdapter(this, presenter);
        recyclerView.setLayoutManager(layoutManager);
        // When scrolling nears the end, the listener supplies the next page number and another 10
        // items are requested. The results arrive through showContent and are appended.
        recyclerView.addOnScrollListener(new EndLessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                presenter.loadList(current_page, 10);
            }
        });
        recyclerView.setAdapter(adapter);

        // The first request is page 1 with 10 items, the same page size onLoadMore uses.
        presenter.loadList(1, 10);

    }


    @Override
    public void showContent(ArrayList<CreditsCommodity> list, ArrayList<BannerImage> banner_images) {
        // Commodities accumulate across pages, while banners are replaced with each response.
        adapter.addCommodities(list);
        adapter.setBanners(banner_images);
    }

    @Override
    public void showPoint(int position) {
        // position is an adapter position, the same value the list rows hand to
        // presenter.updatePoint. The header position yields null and opens nothing.
        CreditsCommodity commodity = adapter.getCommodity(position);
        if (commodity != null) {
            ExchangeDetailActivity.start(this, commodity.getCommodity_lid());
        }

    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

    }

    @Override
    public void showError() {
        Toast.makeText(this, "加载失败,请返回后重试.", Toast.LENGTH_LONG).show();

    }
}
