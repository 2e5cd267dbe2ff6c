/*
 * Shows the course-review screen: a list of lesson units under a header for the most recent lesson
 * and an optional "current unit" header, with pull-to-refresh and load-more paging.
 * RecoverListPresenter does the loading and calls back into showRecentLesson, showCurrentUnit,
 * setRefreshing and setLoadFinished, and the fragment reads the presenter's recentLesson and
 * currentUnit fields when a header is tapped. The row adapter is wrapped twice: headers first,
 * then a load-more footer. Only the outermost wrapper is set on the RecyclerView. Setup must run
 * in order: attach the presenter, size the marks, build the layout, then load and subscribe.
 * Classroom enter and exit bus events pause and resume the image controllers of the visible rows.
 */
package cn.jalvemex.view.recover;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.RecentLesson;
import cn.jalvemex.model.net.response.UnitListRespMsg;
import cn.jalvemex.ui.SpacesItemDecoration;
import cn.jalvemex.ui.processor.UnitMarkProcessor;
import cn.jalvemex.ui.recyclerview.BaseViewHolder;
import cn.jalvemex.ui.recyclerview.CommonAdapter;
import cn.jalvemex.ui.recyclerview.HeaderAndFooterWrapper;
import cn.jalvemex.ui.recyclerview.LoadMoreWrapper;
import cn.jalvemex.ui.swiperefreshlayout.CustomSwipeRefreshLayout;
import cn.jalvemex.ui.widget.RotateTextView;
import cn.jalvemex.utils.DateUtils;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.SubscriptionManager;
import cn.jalvemex.utils.eventbus.event.ClassroomEnterEvent;
import cn.jalvemex.utils.eventbus.event.ClassroomExitEvent;
import cn.jalvemex.view.main.LessonDetailActivity_;
import cn.jalvemex.view.mvp.DetachablePresenter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

@EFragment(R.layout.fragment_recover)
public class RecoverFragment extends Fragment implements DetachablePresenter {
    @ViewById RecyclerView recyclerView;
    @ViewById CustomSwipeRefreshLayout refreshLayout;

    /**
     * Injected in onCreate by the subclass, so it is null until then; refreshData guards against
     * that.
     */
    @Bean
    RecoverListPresenter presenter;
    /**
     * Set in onAttach and cleared in onDetach; every view and intent built here uses it as the
     * Context.
     */
    Activity activity;
    /**
     * Chain of adapters: the unit rows are wrapped by headerAndFooterWrapper, and that is wrapped
     * by loadMoreWrapper, which is the one the RecyclerView receives.
     */
    CommonAdapter<UnitListRespMsg.UnitItem> adapter;
    HeaderAndFooterWrapper headerAndFooterWrapper;
    LoadMoreWrapper loadMoreWrapper;
    @FragmentArg("category_code") int categoryCode;
    @FragmentArg("category_type") int categoryType;

    /**
     * Bus subscriptions, kept in fields so a second setup or onDestroy can drop them from
     * SubscriptionManager.
     */
    Subscription unitSubscription;
    Subscription reviewSubscription;

    private SimpleDraweeView headImage;
    private TextView titleView;
    private TextView classStartView;
    private TextView classTimeView;

    /**
     * Third header, holding the current unit; it is added or removed at run time by
     * showCurrentUnit.
     */
    private View currentUnitView;
    private TextView unitTitleView;
    private TextView unitNameView;

    /**
     * Pixel size of the mark that UnitMarkProcessor draws on each unit image, set in initMarkSize.
     */
    private int markWidth;
    private int markHeight;

    // 下拉刷新
    public final int loadTypeRefresh = 1;
    public final int loadTypeMore = 2;
    public final int pageSize = 10;
    /**
     * Page number sent with pull-to-refresh and load-more requests; it starts at 1.
     */
    int pageIndex = 1;
    boolean loadFinish = false;

    /**
     * Keeps the host activity for later use as the Context; Fragment.onAttach(Context) still
     * routes to this overload when the host is an Activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    /**
     * Public reload entry for the hosting screen; it does nothing before the presenter has been
     * injected.
     */
    public void refreshData(int categoryCode, int categoryType){
        if(presenter != null) {
            presenter.loadRecentLesson(categoryCode, categoryType);
            presenter.loadUnitList(categoryCode, categoryType, pageIndex, pageSize, loadTypeRefresh);
        }
    }

    /**
     * Runs each time the view is bound. The presenter is attached before any load so its results
     * have a view to go to, and the mark size is set before the adapter can bind rows that read
     * it.
     */
    @AfterViews
    void initViews(){
        presenter.attachView(this);
        initMarkSize();
        initLayout();
        presenter.loadRecentLesson(categoryCode, categoryType);
        // The first list load asks for page 0 with the load-more type, whereas pull-to-refresh
        // asks for pageIndex with the refresh type.
        presenter.loadUnitList(categoryCode, categoryType, 0, pageSize, loadTypeMore);
        subscribeEvents();
    }

    /**
     * 44 dp in both directions, converted to pixels for the current screen density.
     */
    private void initMarkSize(){
        markWidth = DensityUtils.dpToPx(activity, 44.0F);
        markHeight = DensityUtils.dpToPx(activity, 44.0F);
    }

    private void initLayout(){
        initRefreshListener();
        initRecyclerView();
    }

    private void initRefreshListener(){
        // A pull reloads both the lesson header and the unit list, so the two stay in step.
        refreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadRecentLesson(categoryCode, categoryType);
                presenter.loadUnitList(categoryCode, categoryType, pageIndex, pageSize, loadTypeRefresh);
            }
        });
    }

    /**
     * 下拉刷新数据
     *
     * @param isRefresh
     */
    public void setRefreshing(boolean isRefresh) {
        if (refreshLayout != null) {
            // Only changes the spinner when its state differs, so repeated calls from the
            // presenter do not restart the animation; the null check covers calls made before the
            // view is bound.
            if (refreshLayout.isRefreshing() != isRefresh) {
                refreshLayout.setRefreshing(isRefresh);
            }
        }
    }

    /**
     * Adapter setup must finish with initHeaders, because that call creates loadMoreWrapper, which
     * is set on the RecyclerView last.
     */
    public void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dpToPx(getActivity(), 6.0F)));
        adapter = new CommonAdapter<UnitListRespMsg.UnitItem>(activity, R.layout.item_lesson_unit) {
            @Override
            public void convert(BaseViewHolder holder, UnitListRespMsg.UnitItem item) {
                bindUnit(holder, item);
            }

            /**
             * bind data to view
             * @param holder holder
             * @param unit data
             */
            public void bindUnit(BaseViewHolder holder, UnitListRespMsg.UnitItem unit){
                // A row with an empty image URL gets no new image request.
                if(!TextUtils.isEmpty(unit.getUnitImg())){
                    SimpleDraweeView imgView = (SimpleDraweeView) holder.getView(R.id.unit_image);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(unit.getUnitImg()))
                            .setPostprocessor(new UnitMarkProcessor(getActivity(), R.mipmap.ic_triangle_gray, markWidth, markHeight))
                            .build();

                    // Passing the old controller lets Fresco reuse the one already on a recycled
                    // view rather than build a new one for each bind.
                    imgView.setController((PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request).setOldController(imgView.getController()).build());
                }

                holder.setText(R.id.unit_name_en, unit.getUnitName())
                        .setText(R.id.unit_name_ch, unit.getUnitTheme());
                RotateTextView option = (RotateTextView) holder.getView(R.id.tv_sort);
                // Rotates the corner label by 315 degrees so it lies along the triangle badge.
                option.setDegrees(315);
                // The unit being studied this week gets a blank label on the current-unit icon;
                // any other unit shows its number, for example "3", on the grey triangle.
                if(unit.isWeekStudyUnit()){ // 当前单元
                    option.setText("");
                    option.setBackgroundResource(R.mipmap.ic_current_unit);
                } else { // 已上单元
                    option.setText("" + unit.getUnitNum());
                    option.setBackgroundResource(R.mipmap.ic_triangle_gray);
                }

            }
        };

        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions count the header rows, so they are subtracted to get a data
                // index. With the two fixed headers, position 2 maps to item 0; when the
                // current-unit header is present, position 3 maps to item 0.
                int index = position - headerAndFooterWrapper.getHeadersCount();
                List<UnitListRespMsg.UnitItem> data = loadMoreWrapper.getData();
                if (data != null && data.size() > 0 && data.get(index) != null) {
                    UnitDetailWebActivity_.builder(activity).reviewUrl(data.get(index).getReviewUnitInfoUrl()).start();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        initHeaders();
        // The outermost wrapper is set, so the headers and the load-more footer are shown around
        // the rows.
        recyclerView.setAdapter(loadMoreWrapper);
    }

    /**
     * Builds the two fixed headers and the detachable current-unit view, then creates the
     * load-more wrapper on top of the header wrapper.
     */
    private void initHeaders(){
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter, adapter.getData());
        View headView0 = new View(activity);
        ViewGroup.LayoutParams layoutParams0 = new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams0.height = DensityUtils.dpToPx(activity, 38.0F);
        headView0.setLayoutParams(layoutParams0);
        // Lesson header. Its inner views are kept in fields so showRecentLesson can fill them in
        // later.
        View headView = LayoutInflater.from(activity).inflate(R.layout.layout_recover_head, null);
        headImage = (SimpleDraweeView) headView.findViewById(R.id.recover_head_image);
        titleView = (TextView) headView.findViewById(R.id.tv_title);
        classStartView = (TextView) headView.findViewById(R.id.tv_is_class_start);
        classTimeView = (TextView) headView.findViewById(R.id.tv_recover_head_class_time);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads whatever lesson the presenter loaded last; it may still be null if no
                // result has arrived.
                RecentLesson lesson = presenter.recentLesson;

                // Finished lessons open the detail screen with the exam-course fields and with
                // isRegularLesson false. Other lessons need both a course lid and a lesson lid and
                // pass the courseware fields instead.
                if (lesson != null && lesson.getLesson_lid() != null && AppConfig.isFinishedStatus(lesson.getLesson_type())) {
                    LessonDetailActivity_.createIntentBuilder(activity)
                            .isAppoint(lesson.getIs_appoint())
                            .fromRecover(true)
                            .teacherLid(lesson.getTeacher_lid())
                            .teacherName(lesson.getTeacher_name())
                            .lessonStartTime(lesson.getLesson_start_time())
                            .lessonEndTime(lesson.getLesson_end_time())
                            .lessonLid(lesson.getLesson_lid())
                            .coursewareLid(lesson.getCourseware_lid())
                            .courseLid(lesson.getCourse_lid())
                            .coursewarePic(lesson.getExam_course_pic())
                            .coursewareNameEn(lesson.getExam_course_name_en())
                            .coursewareNameCn(lesson.getExam_course_name_cn())
                            .examSubjectName(lesson.getExam_course_subject_name())
                            .levelDesc(lesson.getLevel_desc())
                            .teacherDesc(lesson.getTeacher_desc_full())
                            .lessonType(lesson.getLesson_type())
                            .subjectName(lesson.getExam_course_subject_name())
                            .noticeText(lesson.getNotice_text())
                            .courseDesc(lesson.getCourse_desc_full())
                            .fromType(1)
                            .isRegularLesson(false)
                            .start();
                } else if(lesson != null && lesson.getCourse_lid() != null && lesson.getLesson_lid() != null){
                    LessonDetailActivity_.createIntentBuilder(activity)
                            .fromRecover(true)
                            .teacherLid(lesson.getTeacher_lid())
                            .teacherName(lesson.getTeacher_name())
                            .lessonStartTime(lesson.getLesson_start_time())
                            .lessonEndTime(lesson.getLesson_end_time())
                            .lessonLid(lesson.getLesson_lid())
                            .coursewareLid(lesson.getCourseware_lid())
                            .courseLid(lesson.getCourse_lid())
                            .coursewarePic(lesson.getCourseware_pic())
                            .coursewareNameEn(lesson.getCourseware_name())
                            .coursewareNameCn(lesson.getCourseware_name_cn())
                            .levelDesc(lesson.getLevel_desc())
                            .teacherDesc(lesson.getTeacher_desc_full())
                            .lessonType(lesson.getLesson_type())
                            .subjectName(lesson.getSubject_name())
                            .noticeText(lesson.getNotice_text())
                            .courseDesc(lesson.getUnit_desc_full())
                            .fromType(1)
                            .start();
                } else {
                    // Tapping the header with no usable lesson only shows a toast.
                    Toast.makeText(activity, "暂无课程安排，请耐心等候~~~", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Second fixed header, 24 dp high; header index 1.
        View head2 = LayoutInflater.from(activity).inflate(R.layout.layout_recover_head2, null);
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams2.height = DensityUtils.dpToPx(activity, 24.0F);
        head2.setLayoutParams(layoutParams2);
        // Not added here. showCurrentUnit inserts it as the third header only once valid unit data
        // arrives.
        currentUnitView = LayoutInflater.from(activity).inflate(R.layout.layout_current_unit, null); // 当前单元
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DensityUtils.dpToPx(activity, 88.0F);
        currentUnitView.setLayoutParams(layoutParams);
        unitTitleView = (TextView) currentUnitView.findViewById(R.id.unit_title);
        unitNameView = (TextView) currentUnitView.findViewById(R.id.unit_name);
        currentUnitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter.currentUnit != null) {
                    UnitDetailWebActivity_.builder(activity).reviewUrl(presenter.currentUnit.getReviewUnitInfoUrl()).start();
                }
            }
        });

        // Order sets the header indexes: the lesson header is 0 and head2 is 1, which leaves index
        // 2 for the current-unit view.
        headerAndFooterWrapper.addHeaderView(headView);
        headerAndFooterWrapper.addHeaderView(head2);
        initLoadMore();
    }

    /**
     * A null lesson hides the live badge and the cover but leaves the title and time text as they
     * were.
     */
    public void showRecentLesson(RecentLesson lesson){
        if(lesson == null){
            classStartView.setVisibility(View.GONE);
            headImage.setVisibility(View.GONE);
            return;
        }

        // 封面图片
        if (lesson.getCover_url() != null) {
            headImage.setVisibility(View.VISIBLE);
            headImage.setImageURI(Uri.parse(lesson.getCover_url()));
        } else {
            headImage.setVisibility(View.GONE);
        }

        // 课程
        if (AppConfig.isFinishedStatus(lesson.getLesson_type())) {
            // Finished lessons use the Chinese exam-course name. Other lessons use the courseware
            // name, or fall back to the lesson name when that is empty.
            titleView.setText(lesson.getExam_course_name_cn());
        } else {
            titleView.setText(TextUtils.isEmpty(lesson.getCourseware_name()) ? lesson.getName() : lesson.getCourseware_name());
        }

        // 时间显示
        if ((lesson.getLesson_end_time() == null
                || lesson.getLesson_start_time() == null
                || lesson.getServer_time() == null)) {
            classStartView.setVisibility(View.GONE);
            classTimeView.setText(getString(R.string.recover_no_class));
        } else {
            // Times are compared against the server's time, not the device clock, and both bounds
            // are inclusive. With a start of 10:00, an end of 10:30 and a server time of 10:15 the
            // badge shows; at 10:31 it is hidden.
            if (lesson.getServer_time().getTime() >= lesson.getLesson_start_time().getTime()
                    && lesson.getServer_time().getTime() <= lesson.getLesson_end_time().getTime()) {
                classStartView.setVisibility(View.VISIBLE);
            } else {
                classStartView.setVisibility(View.GONE);
            }

            classTimeView.setText("直播时间 " + DateUtils.formatDayTime(lesson.getLesson_start_time(), lesson.getServer_time()));
        }
    }

    /**
     * Keeps the current-unit header in step with the data. It must only be present when every
     * required field is filled.
     */
    public void showCurrentUnit(UnitListRespMsg.CurrentUnit unit){
        // 数据为空或不完整时，移除头部当前单元，不显示直接返回
        if(unit == null ||
                TextUtils.isEmpty(unit.getReviewUnitInfoUrl()) ||
                TextUtils.isEmpty(unit.getTitle()) ||
                TextUtils.isEmpty(unit.getUnitName()) ||
                unit.getUnitId() == 0){
            // When three headers exist, index 2 is always the current-unit view, because the two
            // fixed headers come first.
            if(headerAndFooterWrapper.getHeadersCount() == 3) {
                headerAndFooterWrapper.removeHeaderView(2);
            }

            return;
        }

        // Adds the view only if it is missing, so repeated calls with valid data do not stack
        // duplicate headers.
        if(headerAndFooterWrapper.getHeadersCount() < 3){
            headerAndFooterWrapper.addHeaderView(currentUnitView);
        }

        if (!TextUtils.isEmpty(unit.getTitle())) {
            unitTitleView.setText(unit.getTitle());
        }

        if (!TextUtils.isEmpty(unit.getUnitName())) {
            unitNameView.setText(unit.getUnitName());
        }
    }

    /**
     * 加载更多
     */
    private void initLoadMore() {
        // Wraps the header wrapper and starts in the loading state, so the footer and its listener
        // are active from the first bind.
        loadMoreWrapper = new LoadMoreWrapper(headerAndFooterWrapper, headerAndFooterWrapper.getData());
        loadMoreWrapper.setLoadMoreView(R.layout.default_loading);
        setLoadFinished(false);
    }

    /**
     * 设置加载是否结束
     * @param isFinished 是否完成
     */
    public void setLoadFinished(boolean isFinished) {
        // Finishing removes the listener, so scrolling to the end no longer asks for pages, and
        // notifies the adapter so the footer redraws in its finished state.
        if (isFinished) {
            loadMoreWrapper.setIsLoadFinish(true);
            loadMoreWrapper.setOnLoadMoreListener(null);
            loadMoreWrapper.notifyDataSetChanged();
        } else {
            loadMoreWrapper.setIsLoadFinish(false);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The Handler uses the calling thread's looper. The next page is requested one
                    // second after the footer is reached, with the current pageIndex.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.loadUnitList(categoryCode, categoryType, pageIndex, pageSize, loadTypeMore);
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * 订阅事件
     */
    private void subscribeEvents(){
        // Drops any earlier subscriptions first, because initViews runs again whenever the view is
        // recreated and would otherwise leave two listeners per event.
        SubscriptionManager.removeSubscription(unitSubscription);
        SubscriptionManager.removeSubscription(reviewSubscription);
        // Bus events are delivered on the main thread, because the handlers touch views.
        unitSubscription = RxBus.getInstance().toObservable(ClassroomEnterEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleEnterEvent((ClassroomEnterEvent) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.error(e);
                    }

                    public void handleEnterEvent(ClassroomEnterEvent e) {
                        // Only the rows attached to the RecyclerView right now are visited; rows
                        // bound later are not affected.
                        if (recyclerView != null && recyclerView.getChildCount() > 0) {
                            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                View v = recyclerView.getChildAt(i);
                                if (v != null) {
                                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                                    if (holder != null && holder instanceof BaseViewHolder) {
                                        SimpleDraweeView imageView = (SimpleDraweeView) ((BaseViewHolder) holder).getView(R.id.recover_image);
                                        if (imageView != null) {
                                            // Detaching the Fresco controller while the classroom
                                            // is open pauses its image; the exit handler below
                                            // reattaches it.
                                            imageView.getController().onDetach();
                                        }
                                    }
                                }
                            }
                        }

                    }
                });

        reviewSubscription = RxBus.getInstance().toObservable(ClassroomExitEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleExitEvent((ClassroomExitEvent) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.error(e);
                    }

                    public void handleExitEvent(ClassroomExitEvent e) {
                        if (recyclerView != null && recyclerView.getChildCount() > 0) {
                            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                View v = recyclerView.getChildAt(i);
                                if (v != null) {
                                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                                    if (holder != null && holder instanceof BaseViewHolder) {
                                        SimpleDraweeView imageView = (SimpleDraweeView) ((BaseViewHolder) holder).getView(R.id.recover_image);
                                        if (imageView != null) {
                                            // Counterpart of the enter handler: reattaches the
                                            // controller so the image resumes.
                                            imageView.getController().onAttach();
                                        }
                                    }
                                }
                            }
                        }

                    }

                });
        // Registered in the manager so that onDestroy, or the next setup, can remove them.
        SubscriptionManager.addSubscription(unitSubscription);
        SubscriptionManager.addSubscription(reviewSubscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tied to the fragment's destruction rather than the view's, so the subscriptions outlive
        // a view that is rebuilt and are replaced in subscribeEvents.
        SubscriptionManager.removeSubscription(unitSubscription);
        SubscriptionManager.removeSubscription(reviewSubscription);
    }
}
