/*
 * Shows a paged list of report entries for one report type chosen by the type extra (1, 2, 5 or
 * 6). It loads 10 items per page and appends each page to one adapter. initialize sets up the
 * service, the action bar and the list, then requests page 1, and the scroll listener asks for
 * later pages. A successful first page records reportUrl, plus reserveUrl for types 5 and 6, which
 * item clicks and the reserve button pass on. When no entries have loaded, the error layout
 * replaces the list. finish() reports result code 400.
 */
package cn.jalvemex.view.profile;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.ReportListRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.RecycleViewDivider;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.recyclerview.BaseViewHolder;
import cn.jalvemex.ui.recyclerview.CommonAdapter;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.view.classroom.monthexam.ReserveExamActivity_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_report_list)
public class DayTestReportListActivity extends BaseActivity {
    @ViewById(R.id.ma_actionbar)
    FsActionBar actionBar;

    /**
     * Handed on to the report page when an item is clicked.
     */
    @Extra("eng_name")
    String engName;

    /**
     * Selects the title, the endpoint and the empty-state text. Only 1, 2, 5 and 6 lead to a
     * request.
     */
    @Extra("type")
    int reportType;

    @ViewById(R.id.recyclerview)
    RecyclerView recyclerView;

    @ViewById(R.id.lin_error)
    LinearLayout errorLayout;

    @ViewById(R.id.error_up_tv)
    TextView errorUpText;

    @ViewById(R.id.error_down_tv)
    TextView errorDownText;

    @ViewById(R.id.error_action_btn)
    Button errorActionButton;

    XlhService apiService;
    CommonAdapter<ReportListRespMsg.ReportEntity> adapter;
    /**
     * Set from the page-1 response and passed to every opened report. It is null until page 1
     * succeeds.
     */
    String reportUrl;
    /**
     * Set on page 1 only for types 5 and 6, from different response fields. It stays null for
     * other types.
     */
    String reserveUrl;
    /**
     * Items requested per page; sent with every list request.
     */
    public final int pageSize = 10;
    /**
     * Result code given to the calling activity by finish().
     */
    public final int resultCode = 400;
    public final int retryResultCode = 500;


    @AfterViews
    void initialize() {
        initService();
        setupActionBar();

        loadPage(1);
    }

    private void initService() {
        apiService = XlhApi.getInstance().getXlhService();
    }

    private void setupActionBar() {
        // Each supported type gets its own title. Types 5 and 6 also relabel the empty-state
        // action button. Any other type keeps the layout's defaults.
        switch (reportType) {
            case 1:
                actionBar.setTitle("学习日报");
                break;
            case 2:
                actionBar.setTitle("考试成绩");
                break;
            case 5:
                actionBar.setTitle("升段证书");
                errorActionButton.setText("预约升段周测评");
                break;
            case 6:
                actionBar.setTitle("考级成绩");
                errorActionButton.setText("预约考级");
                break;
            default:
                break;
        }
        // Goes through the overridden finish(), so the back arrow also returns resultCode.
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // One-pixel-per-dp divider: 1dp is converted to pixels and drawn in bg_color between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtils.dpToPx(this, 1.0F), getResources().getColor(R.color.bg_color)));
        adapter = new CommonAdapter<ReportListRespMsg.ReportEntity>(this, R.layout.item_report) {
            @Override
            public void convert(BaseViewHolder holder, ReportListRespMsg.ReportEntity reportEntity) {
                bindView(holder, reportEntity);
            }

            private void bindView(BaseViewHolder holder, ReportListRespMsg.ReportEntity reportEntity) {
                        holder.setSimpleDraweeViewImageUrl(R.id.sdv_image, reportEntity.getReport_img())
                                .setText(R.id.tv_title, reportEntity.getTitle())
                                .setText(R.id.tv_desc, reportEntity.getDesc());
                // Both branches set both the NEW tag and the title colour, so a recycled row never
                // keeps the previous item's look. Status 1 means read: gray3 title, no tag.
                if(reportEntity.getRead_status() == 1) {
                    holder.setVisible(R.id.tv_is_new, false);
                    holder.setTextColor(R.id.tv_title, getResources().getColor(R.color.gray3));
                } else {
                    holder.setTextColor(R.id.tv_title, getResources().getColor(R.color.gray1));
                    holder.setVisible(R.id.tv_is_new, true);
                }
            }
        };

        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewPosition) {
                // viewPosition is used directly as an index into the adapter's data for every
                // field passed on.
                List<ReportListRespMsg.ReportEntity> data = adapter.getData();
                ReportWebActivity_.intentBuilder(DayTestReportListActivity.this)
                        .englishName(engName)
                        .fullUrl(data.get(viewPosition).getReport_url_full())
                        .url(reportUrl)
                        .type(reportType)
                        .reportDateTime(data.get(viewPosition).getReport_date_time())
                        .testReportLid(data.get(viewPosition).getLid())
                        .start();

                // Marks the entry read in memory and restyles the clicked row in place, without
                // rebinding, so it matches bindView's read style.
                data.get(viewPosition).setRead_status(1);
                view.findViewById(R.id.tv_is_new).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.gray3));
            }

            @Override
            public void onItemLongClick(View view, int viewPosition) {

            }
        });
        // Whatever value the listener reports is passed unchanged to loadPage as the page number.
        recyclerView.addOnScrollListener(new EndLessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int lastPosition) {
                loadPage(lastPosition);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * page is final so the anonymous subscribers can read it and record the URLs only when page is
     * 1.
     */
    private void loadPage(final int page) {
        // Type 1 uses the day-report endpoint. Types 2, 5 and 6 use the test-report endpoint with
        // category 2, 3 and 4 respectively. Any other type sends no request.
        if(reportType == 1) {
            apiService.getDayReportList(getUserToken(), getUserLid(), page, pageSize)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReportListRespMsg>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Failures are ignored: the list and the empty state stay as they were,
                        // with no message.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ReportListRespMsg reportListRespMsg) {
                            handleResponse(reportListRespMsg);
                        }

                        private void handleResponse(ReportListRespMsg msg) {
                            // A null body or a non-200 status is dropped, with no append and no
                            // empty-state check.
                            if(msg != null && msg.getStatusCode() == 200) {
                                if(page == 1) {
                                    reportUrl = msg.getData().getReport_url();
                                }
                                // Appends rather than replaces, so pages build up in order. The
                                // empty state is checked after every successful page.
                                adapter.addAll(msg.getData().getDay_report_list());
                                showEmptyState();
                            }
                        }
                    });
        } else if(reportType == 2) {
            apiService.getTestReportList(getUserToken(), getUserLid(), page, pageSize, 2)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReportListRespMsg>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ReportListRespMsg reportListRespMsg) {
                            handleResponse(reportListRespMsg);
                        }

                        private void handleResponse(ReportListRespMsg msg) {
                            if(msg != null && msg.getStatusCode() == 200) {
                                if(page == 1) {
                                    reportUrl = msg.getData().getReport_url();
                                }
                                adapter.addAll(msg.getData().getTest_report_list());
                                showEmptyState();
                            }
                        }
                    });
        } else if(reportType == 5) {
            apiService.getTestReportList(getUserToken(), getUserLid(), page, pageSize, 3)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReportListRespMsg>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ReportListRespMsg reportListRespMsg) {
                            handleResponse(reportListRespMsg);
                        }

                        private void handleResponse(ReportListRespMsg msg) {
                            if(msg != null && msg.getStatusCode() == 200) {
                                if(page == 1) {
                                    reportUrl = msg.getData().getReport_url();
                                    // This URL is what the reserve button opens for type 5.
                                    reserveUrl = msg.getData().getDan_url();
                                }
                                adapter.addAll(msg.getData().getTest_report_list());
                                showEmptyState();
                            }
                        }
                    });
        } else if(reportType == 6) {
            apiService.getTestReportList(getUserToken(), getUserLid(), page, pageSize, 4)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReportListRespMsg>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ReportListRespMsg reportListRespMsg) {
                            handleResponse(reportListRespMsg);
                        }

                        private void handleResponse(ReportListRespMsg msg) {
                            if(msg != null && msg.getStatusCode() == 200) {
                                if(page == 1) {
                                    reportUrl = msg.getData().getReport_url();
                                    // For type 6 the reserve URL comes from a different response
                                    // field than for type 5.
                                    reserveUrl = msg.getData().getLevel_url();
                                }
                                adapter.addAll(msg.getData().getTest_report_list());
                                showEmptyState();
                            }
                        }
                    });
        }
    }

    private String getUserLid() {
        // Read from the singleton on every call, so each page request uses the current user.
        return UserInfoManager.getInstance().getUserLid2();
    }

    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    @Override
    public void finish() {
        // The result is set before super.finish() so that the caller receives 400 however the
        // screen is closed.
        setResult(resultCode);
        super.finish();
    }

    @Click(R.id.error_action_btn)
    public void onReserveClick() {
        // reserveUrl is still null if page 1 has not succeeded or the type is not 5 or 6. In that
        // case null is passed as the url extra.
        ReserveExamActivity_.createIntentBuilder(this).extra("url", reserveUrl).start();
    }

    public void showEmptyState() {
        // Acts only when the adapter exists and holds no items. It makes no change when items are
        // present.
        if(adapter != null && adapter.getData().size() <= 0) {
            // When AppConfig.isFinishedStatus accepts the type, the reserve button replaces the
            // secondary text. Otherwise the secondary text shows and the button is hidden.
            if(AppConfig.isFinishedStatus(reportType)) {
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // The message suffix depends only on whether the type is 5. Every other type that
                // reaches this branch gets the second label.
                errorUpText.setText("你还没有参加过" + (reportType == 5? "升段周测评" : "级考"));
                errorDownText.setVisibility(View.GONE);
                errorActionButton.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                errorUpText.setText(getResources().getText(R.string.week_no_report));
                errorDownText.setVisibility(View.VISIBLE);
                errorActionButton.setVisibility(View.GONE);
            }
        }
    }
}
