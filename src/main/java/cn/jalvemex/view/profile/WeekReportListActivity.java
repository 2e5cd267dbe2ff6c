/*
 * Lists weekly reports in a paged RecyclerView. After the views are bound, it attaches itself to
 * its presenter, sets up the action bar, list and adapter, and requests page 1 with 10 items.
 * Scrolling toward the end asks the presenter for the listener's next page. Tapping a row opens
 * the report web page with the presenter's report URL, the report id and the English name.
 * Finishing always returns result 200, and showEmptyState replaces the list with the error layout
 * when no reports are loaded.
 */
package cn.jalvemex.view.profile;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.WeekReportListRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.RecycleViewDivider;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.recyclerview.BaseViewHolder;
import cn.jalvemex.ui.recyclerview.CommonAdapter;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.utils.DateUtils;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.view.mvp.PresentableView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_report_list)
public class WeekReportListActivity extends BaseActivity implements PresentableView {

    @ViewById
    FsActionBar actionBar;

    @ViewById
    RecyclerView recyclerView;

    @ViewById
    LinearLayout errorLayout;

    @Extra
    String engName;

    @Bean
    WeekReportListPresenter presenter;

    CommonAdapter<WeekReportListRespMsg.WeekReport > adapter;
    LinearLayoutManager layoutManager;


    /**
     * First page requested when the screen opens.
     */
    public final int startPage = 1;
    public final int pageStep = 2;
    /**
     * Page size sent with both the first request and every scrolled request.
     */
    public final int pageSize = 10;
    /**
     * Result code set on every finish, including the one from the back button.
     */
    public final int resultOk = 200;

    /**
     * Runs once the views are bound. Attaching first means the presenter holds this view before
     * the first page is requested.
     */
    @AfterViews
    void loadData() {
        presenter.attachView(this);
        initViews();
        presenter.loadWeekList(startPage, pageSize);
    }


    private void initViews() {
        actionBar.setTitle(getString(R.string.week_report));
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeekReportListActivity.this.finish();
            }
        });

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Divider one dip high, converted to pixels, drawn in the background colour between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(this, 1.0F), getResources().getColor(R.color.bg_color)));

        // 初始化适配器adapter
        adapter = new CommonAdapter<WeekReportListRespMsg.WeekReport>(this, R.layout.item_report) {
            @Override
            public void convert(BaseViewHolder holder, WeekReportListRespMsg.WeekReport event) {
                bind(holder, event);
            }

            public void bind(BaseViewHolder holder, WeekReportListRespMsg.WeekReport  item) {

                holder
                        .setSimpleDraweeViewImageUrl(R.id.sdv_image, item.getReport_img())
                        .setText(R.id.tv_title,item.getReport_title())
                        .setText(R.id.tv_desc, DateUtils.formatDateRange(item.getStart_time(), item.getEnd_time()));
                // An is_read of 0 (unread) shows the "new" badge and any other value hides it.
                if(item.getIs_read() != 0){
                    holder.setVisible(R.id.tv_is_new, false);
                }else{
                    holder.setVisible(R.id.tv_is_new, true);

                }
            }

        };


        // Row taps read the item from the adapter's current data at the tapped position.
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                List<WeekReportListRespMsg.WeekReport> reports = adapter.getData();
                Intent intent = new Intent();
                intent.setClass(WeekReportListActivity.this, WeekReportWebActivity_.class);
                intent.putExtra("report_info_url", presenter.reportInfoUrl);
                intent.putExtra("report_lid", reports.get(pos).getReport_lid());
                intent.putExtra("eng_name", engName);
                startActivity(intent);
                // Hides the badge on the tapped row right away. The item's is_read value is not
                // changed here, so binding the same item again would use its old value.
                view.findViewById(R.id.tv_is_new).setVisibility(View.GONE);
            }

            @Override
            public void onItemLongClick(View view, int pos) {
            }
        });

        // The listener keeps the page counter, and each onLoadMore passes its current page
        // straight to the presenter with the fixed page size.
        recyclerView.addOnScrollListener(new EndLessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentpage) {
                DebugLog.log("currentpage --- " + currentpage);
                presenter.loadWeekList(currentpage,pageSize);
            }
        });

        recyclerView.setAdapter(adapter);


    }

    /**
     * setResult must come before super.finish for the caller to receive the code.
     */
    @Override
    public void finish() {
        setResult(resultOk);
        super.finish();
    }

    /**
     * Switches to the error layout only when the adapter exists and holds no items, so reports
     * that are already shown stay visible.
     */
    @Override
    public void showEmptyState() {
        if(adapter != null && adapter.getData().size() <= 0){
            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE );
        }
    }
}
