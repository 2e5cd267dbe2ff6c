/*
 * Class screen. It has an action bar and a swipe-to-refresh list whose first four rows are fixed
 * entries (study plan, two classify entries, a student header), followed by member rows, plus
 * loading and error views. After views bind, setupViews injects the ClassPresenter, registers it
 * for two local broadcasts, builds the list and calls loadData. The adapter and click handler read
 * the presenter's flags and data fields directly, while paging goes through a scroll listener that
 * defers to presenter.resetPaging. The public show... and adjust methods choose which of the list,
 * loading and error views is visible.
 */
package cn.jalvemex.view.classgroup;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.AppComponent;
import cn.jalvemex.AppModule;
import cn.jalvemex.DaggerAppComponent;
import cn.jalvemex.R;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.response.ClassMemberListRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.recyclerview.BaseViewHolder;
import cn.jalvemex.ui.recyclerview.CommonAdapter;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.ui.swiperefreshlayout.CustomSwipeRefreshLayout;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.utils.ErrorCodeUtils;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.classgroup.injection.ClassFragmentModule;
import cn.jalvemex.view.classgroup.injection.DaggerClassFragmentComponent;
import cn.jalvemex.view.profile.ReportWebActivity_;

import com.tencent.bugly.crashreport.CrashReport;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.adapter.rxjava.HttpException;

@EFragment(R.layout.fragment_class)
public class ClassFragment extends Fragment {

    /**
     * Not assigned in this class; setupViews reads it right after the component's inject call, and
     * the adapter, click and scroll handlers all read its fields.
     */
    ClassPresenter presenter;

    @ViewById
    FsActionBar actionBar;
    @ViewById
    TextView titleView;
    @ViewById
    RelativeLayout contentLayout;
    @ViewById
    RecyclerView recyclerView;

    @ViewById
    CustomSwipeRefreshLayout refreshLayout;

    /**
     * Created in setupRecyclerView and set to null in onDestroy, which is why refreshData checks
     * it before use.
     */
    EndLessRecyclerOnScrollListener scrollListener;
    CommonAdapter<ClassMemberListRespMsg.MemberInfo> adapter;
    /**
     * Stored in onAttach and used for the layout manager, adapter, dp conversion and starting
     * activities.
     */
    Context context;

    @ViewById
    LinearLayout loadingLayout;

    /**
     * A ViewStub: its layout is inflated the first time it is made visible, and setting it GONE
     * before that inflates nothing.
     */
    @ViewById(R.id.view_server_error)
    ViewStub serverErrorView;

    @ViewById(R.id.view_network_error)
    RelativeLayout networkErrorView;

    /**
     * Replaced on each setupViews; the previous instance is unregistered first so the presenter is
     * not registered twice.
     */
    LocalBroadcastReceiver broadcastReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, refreshData skips resumeInit; unregistering stops broadcasts reaching the
        // presenter once the fragment is gone.
        this.scrollListener = null;
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
        }
    }

    @AfterViews
    void setupViews() {
        // Injection comes first because every later step, including the broadcast registration,
        // uses presenter.
        DaggerClassFragmentComponent
                .builder()
                .appComponent(buildComponent())
                .classFragmentModule(new ClassFragmentModule(this))
                .build()
                .inject(this);
        // setupViews can run again when the view is recreated, so any earlier receiver is removed
        // before a new one is registered.
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
        }
        broadcastReceiver = new LocalBroadcastReceiver(getActivity());
        // The presenter handles both registered actions itself.
        broadcastReceiver.registerAction("cn.jalvemex.chage_grade", presenter);
        broadcastReceiver.registerAction("cn.jalvemex.buy_lesson_success", presenter);
        // setupActionBar also builds the refresh listener, adapter and scroll listener, so all of
        // them exist before loadData is called.
        setupActionBar();
        presenter.loadData();
    }

    private void setupActionBar() {
        actionBar.setTitle("fast school");
        // setupRefresh and setupRecyclerView are only reached through here.
        setupRefresh();

        setupRecyclerView();

    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

    }

    public void showRefreshing(boolean refresh) {
        // Skips the call when the layout is not bound, and when it already shows the requested
        // state.
        if (refreshLayout != null && refreshLayout.isRefreshing() != refresh) {
            refreshLayout.setRefreshing(refresh);
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Rows are bound by position, not by item type, so the data list must keep placeholder
        // entries at positions 0-3 for member rows to start at position 4.
        adapter = new CommonAdapter<ClassMemberListRespMsg.MemberInfo>(context, R.layout.item_class_member) {
            @Override
            public void convert(BaseViewHolder holder, ClassMemberListRespMsg.MemberInfo info) {
                bindItem(holder, info);
            }

            // Because holders are recycled, each branch resets the height and the
            // rela_info/lin_title visibility that an earlier binding may have changed. For
            // example, a holder last used as the row 3 header has rela_info hidden and a 40 dp
            // height; when it is reused at position 5, the default branch restores 50 dp and shows
            // rela_info again.
            public void bindItem(BaseViewHolder holder, ClassMemberListRespMsg.MemberInfo info) {
                // Rows 0-2 are optional entries (collapsed to zero height when hidden), row 3 is the student header
                switch (holder.getAdapterPosition()) {
                    case 0:
                        // A shown row gets back its 50 dp height, since this holder may have been
                        // sized to 0 earlier. Icon and title are written only when non-empty; an
                        // empty value leaves the view's previous content.
                        if (presenter.showStudyPlan) {
                            holder.getConvertView().setVisibility(View.VISIBLE);
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                            layoutParams.height = DensityUtils.dpToPx(mContext, 50);
                            holder.getConvertView().setLayoutParams(layoutParams);
                            holder.setVisible(R.id.rela_info, true)
                                    .setVisible(R.id.lin_title, false);
                            if (!TextUtils.isEmpty(presenter.studyPlan.getStudy_plan_icon())) {
                                holder.setSimpleDraweeViewImageUrl(R.id.image, presenter.studyPlan.getStudy_plan_icon());
                            }
                            if (!TextUtils.isEmpty(presenter.studyPlan.getTitle())) {
                                holder.setText(R.id.tv_name, presenter.studyPlan.getTitle());
                            }
                        } else {
                            // A hidden row keeps its slot in the adapter at zero height, so the
                            // header stays at position 3 and clicks map to the same positions
                            // whichever entries are shown.
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                            layoutParams.height = 0;
                            holder.getConvertView().setLayoutParams(layoutParams);
                        }
                        break;
                    case 1:
                        if (presenter.showFirstClassify) {
                            holder.getConvertView().setVisibility(View.VISIBLE);
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                            layoutParams.height = DensityUtils.dpToPx(mContext, 50);
                            holder.getConvertView().setLayoutParams(layoutParams);
                            holder.setVisible(R.id.rela_info, true)
                                    .setVisible(R.id.lin_title, false);
                            if (!TextUtils.isEmpty(presenter.firstClassifyInfo.getHead_img())) {
                                holder.setSimpleDraweeViewImageUrl(R.id.image, presenter.firstClassifyInfo.getHead_img());
                            }
                            if (!TextUtils.isEmpty(presenter.firstClassifyInfo.getDesc())) {
                                holder.setText(R.id.tv_name, presenter.firstClassifyInfo.getDesc());
                            }
                        } else {
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                            layoutParams.height = 0;
                            holder.getConvertView().setLayoutParams(layoutParams);
                        }
                        break;
                    case 2:
                        if (presenter.showSecondClassify) {
                            holder.getConvertView().setVisibility(View.VISIBLE);
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                            layoutParams.height = DensityUtils.dpToPx(mContext, 50);
                            holder.getConvertView().setLayoutParams(layoutParams);
                            holder.setVisible(R.id.rela_info, true)
                                    .setVisible(R.id.lin_title, false);
                            if (!TextUtils.isEmpty(presenter.secondClassifyInfo.getHead_img())) {
                                holder.setSimpleDraweeViewImageUrl(R.id.image, presenter.secondClassifyInfo.getHead_img());
                            }
                            if (!TextUtils.isEmpty(presenter.secondClassifyInfo.getDesc())) {
                                holder.setText(R.id.tv_name, presenter.secondClassifyInfo.getDesc());
                            }
                        } else {
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                            layoutParams.height = 0;
                            holder.getConvertView().setLayoutParams(layoutParams);
                        }
                        break;
                    // Header row: 40 dp tall, with the member part hidden and the title part
                    // showing a fixed label.
                    case 3:
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                        layoutParams.height = DensityUtils.dpToPx(mContext, 40);
                        holder.getConvertView().setLayoutParams(layoutParams);
                        holder.setVisible(R.id.rela_info, false)
                                .setVisible(R.id.lin_title, true)
                                .setText(R.id.tv_title, "本班学生");
                        break;
                    default:
                        // A null entry at position 4 or later is only logged; the row's views are
                        // not re-bound.
                        if (info == null) {
                            AppLogger.debug("临时异常记录，position:{}", holder.getAdapterPosition());
                        } else {
                            RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                            layoutParams1.height = DensityUtils.dpToPx(mContext, 50);
                            holder.getConvertView().setLayoutParams(layoutParams1);
                            holder.setVisible(R.id.rela_info, true)
                                    .setVisible(R.id.lin_title, false);
                            if (!TextUtils.isEmpty(info.getHead_img())) {
                                holder.setSimpleDraweeViewImageUrl(R.id.image, info.getHead_img());
                            }
                            if (!TextUtils.isEmpty(info.getUser_name())) {
                                holder.setText(R.id.tv_name, info.getUser_name());
                            }
                        }
                        break;
                }

            }

        };
        // Positions match bindItem. 0 opens the study-plan page with web type 4, but only while it
        // is shown. 1 and 2 open the classify list with type 1 or 2 once that list is non-null. 3
        // does nothing. Later positions open the student's detail.
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // info is read before the switch and may be null for the fixed rows; a null is
                // only logged here and acts only in the default branch.
                ClassMemberListRespMsg.MemberInfo info = adapter.getData().get(position);
                if (info == null) {
                    AppLogger.error("Status:Class_fragment_onitemclick_info_is_null___position_" + position
                            + (adapter.getData() == null ? "_data_is_null" : ("_data_size_" + adapter.getData().size())));
                }
                switch (position) {
                    case 0:
                        if (presenter.showStudyPlan) {
                            ReportWebActivity_.intentBuilder(context).webType(4).url(presenter.studyPlan.getStudy_plan_url()).start();
                        }
                        break;
                    case 1:
                        if (presenter.firstClassifyList != null) {
                            TeacherClassifyListActivity_.createIntent(context).classifyType(1).classifyList(presenter.firstClassifyList).start();
                        }
                        break;
                    case 2:
                        if (presenter.secondClassifyList != null) {
                            TeacherClassifyListActivity_.createIntent(context).classifyType(2).classifyList(presenter.secondClassifyList).start();
                        }
                        break;
                    case 3:
                        break;
                    default:
                        if (info == null) {
                            AppLogger.error("Status:Class_fragment_onitemclick_info_is_null___type_STUDENT");
                        } else {
                            ClassStudentDetailActivity_.createIntent(ClassFragment.this).userLid(info.getUser_lid()).birthdayDesc(info.getUser_birthday_desc()).studentType(info.getStudent_type()).start();
                        }
                        break;
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // While presenter.resetPaging is set, the page the listener just advanced to is taken back
        // with minusCurrentPage and no request is made; otherwise that page number goes to
        // presenter.loadMore.
        scrollListener = new EndLessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (presenter.resetPaging) {
                    scrollListener.minusCurrentPage();
                } else {
                    presenter.loadMore(currentPage);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Bound to two clickable views as well as to pull-to-refresh. The scroll listener's paging is
     * reset first, then the presenter's data, and only then loadData runs, so the new load starts
     * from the cleared state.
     */
    @Click({2131689622, 2131690043})
    public void refreshData() {
        if (scrollListener != null) {
            scrollListener.resumeInit();
        }
        presenter.resetData();
        presenter.loadData();
    }

    @Click(2131690048)
    void onBuyClick() {
        // Started from the stored context.
        BuyClassActivity_.intentBuilder(context).start();
    }

    /**
     * Hides the list and both error views while loading is shown.
     */
    public void showLoadingState() {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
    }

    public void adjustListLayout() {
        // Replaces the list's layout params with new wrap-content params, so any RelativeLayout
        // rules from the layout file no longer apply; only a 10 dp top margin is set.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dpToPx(context, 10);
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Logs and reports the throwable, then hides the list and loading views. An HttpException is
     * mapped by ErrorCodeUtils.getErrorCode: 1 shows the network view, 2 the server view, and any
     * other code shows neither. UnknownHostException and ConnectException show the network view,
     * and other throwables show no error view. Neither branch hides an error view shown earlier.
     */
    public void showError(Throwable t) {
        AppLogger.error(t);
        CrashReport.postCatchedException(t);
        this.recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (t instanceof HttpException) {
            switch (ErrorCodeUtils.getErrorCode((HttpException) t)) {
                case 1:
                    networkErrorView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    serverErrorView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else if (t instanceof UnknownHostException || t instanceof ConnectException) {
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike showContentState, this leaves the loading layout as it is.
     */
    public void showListState() {
        recyclerView.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
    }

    public void showContentState() {
        networkErrorView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a new app component with a fresh AppModule on each call; setupViews calls it once per
     * view setup.
     */
    public AppComponent buildComponent() {
        return DaggerAppComponent.builder()
                .appModule(new AppModule())
                .build();
    }
}
