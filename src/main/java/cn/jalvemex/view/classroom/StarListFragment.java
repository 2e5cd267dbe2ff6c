/*
 * Shows a class's star ranking, with the user's own row as a list header and ranked rows loaded
 * page by page from the server. loadStarList sends the request off the main thread. On a usable
 * response it stores the data and posts message 0 or 1 to handler. The handler appends that page
 * to stars, then either builds the adapter and the screen (first page) or only tells the adapter
 * its rows changed. Scrolling to the last row bumps page and asks for the next page, and
 * askPageAgain undoes that bump when the request fails.
 */
package cn.jalvemex.view.classroom;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.StarListRespMsg;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.view.adapter.StarListAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;

/**
 * Des：星星排行榜
 */
@EFragment(R.layout.fragment_star_list)
public class StarListFragment extends Fragment implements AbsListView.OnScrollListener {
    /**
     * These views are assigned by StarListFragment_.onViewChanged from fragment_star_list before
     * init runs, so they are null until then.
     */
    @ViewById
    LinearLayout linFragment;
    @ViewById
    TextView           totalStarCount;
    @ViewById
    LinearLayout       linHead;
    @ViewById
    ListView           listStar;
    @ViewById
    SimpleDraweeView   ivNoRank;
    /**
     * Data of the latest accepted response; each page replaces it, so the handler only ever reads
     * the page that just arrived.
     */
    private StarListRespMsg.Data                data;
    private StarListAdapter                     adapter;
    private String                              classId;
    /**
     * Adapter row count recorded when the last next-page request was sent; onScroll asks again
     * only once the count has grown past it.
     */
    private int                                 lastCount;
    private Activity activity;

    /**
     * All rows received so far. The adapter is built over this same list, so appending to it and
     * notifying the adapter is enough to show a new page.
     */
    private List<StarListRespMsg.StarItem> stars = new ArrayList<>();
    private List<StarListRespMsg.StarItem> newStars = new ArrayList<>();

    /**
     * One-based page number sent to the server. It is incremented before each extra request and
     * stepped back when that request fails.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Builds the StarListFragment_ subclass, which binds the views and runs loadStarList in the
     * background; the class id travels in the arguments under "msg".
     */
    public static StarListFragment newInstance(String msg) {
        StarListFragment f = new StarListFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept for inflating the header, building the adapter and converting dp to px.
        this.activity = activity;
    }

    @AfterViews
    void init() {
        // Without arguments classId stays null and is sent as is.
        if (getArguments() != null) {
            classId = getArguments().getString("msg");
        }
        // The first request always asks for page 1 and goes through message 0.
        loadStarList(page, pageSize, true);
    }

    /**
     * Called only for the first page. An empty or missing top list hides the header and list and
     * shows the no-rank image; otherwise the list is shown. Either way the total, header, adapter
     * and scroll listener are then set up.
     */
    private void refreshUi() {
        if (data == null || data.getToptenz_list() == null || data.getToptenz_list().size() == 0) {
            linHead.setVisibility(View.GONE);
            listStar.setVisibility(View.GONE);
            ivNoRank.setVisibility(View.VISIBLE);
            linFragment.setBackgroundColor(getResources().getColor(R.color.bg_color_white));
        } else {
            linHead.setVisibility(View.VISIBLE);
            listStar.setVisibility(View.VISIBLE);
            ivNoRank.setVisibility(View.GONE);
        }
        totalStarCount.setText("" + data.getTeacher_stars());
        // The header is added before setAdapter, which older ListView versions require.
        addHeader();
        listStar.setAdapter(adapter);
        // onScroll reads adapter, so the listener is attached only after the adapter exists.
        listStar.setOnScrollListener(this);
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the fragment; the background load reaches the views only through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A page that arrives after the fragment left its activity has no screen to fill.
            if (!isAdded()) {
                return;
            }

            // Both message kinds append the newest page before acting, so every accepted page
            // lands in stars once.
            StarListFragment.this.newStars = StarListFragment.this.data.getToptenz_list();
            StarListFragment.this.stars.addAll(newStars);

            switch (msg.what) {
                case 0:
                    // First page: a new adapter is made over stars and the whole screen is laid
                    // out.
                    StarListFragment.this.adapter = new StarListAdapter(StarListFragment.this.activity, stars);
                    refreshUi();
                    break;
                case 1:
                    // Later pages: the adapter already holds stars, so a change notice redraws it
                    // with the appended rows.
                    StarListFragment.this.adapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    /**
     * 添加头部显示 我的排名
     */
    private void addHeader() {
        // Inflated with no parent; the ListView supplies its layout params when it is added as a
        // header.
        View headView      = LayoutInflater.from(activity).inflate(R.layout.list_item_star_head, null);
        TextView tvTop = (TextView) headView.findViewById(R.id.tv_top);
        TextView tvBottom = (TextView) headView.findViewById(R.id.tv_bottom);
        LinearLayout linStar = (LinearLayout) headView.findViewById(R.id.lin_star);
        TextView rank = (TextView) headView.findViewById(R.id.tv_rank);
        SimpleDraweeView headImage = (SimpleDraweeView) headView.findViewById(R.id.iv_head_image);
        ImageView crown = (ImageView)headView.findViewById(R.id.iv_crown);
        TextView name = (TextView)headView.findViewById(R.id.tv_name);
        ImageView crown2 = (ImageView)headView.findViewById(R.id.iv_big_crown);
        TextView stat = (TextView)headView.findViewById(R.id.tv_stat);

        tvTop.setVisibility(View.VISIBLE);
        tvBottom.setVisibility(View.VISIBLE);

        // The user's own entry fills the header, separate from the ranked list.
        StarListRespMsg.StarItem starItem = data.getMyself();
        setRankView(rank, starItem.getRank());
        headImage.setImageURI(Uri.parse(starItem.getHead_img()));
        name.setText(starItem.getEnglish_name());
        stat.setText("" + starItem.getGive_stars());

        // Only rank 1 shows both crown images; other ranks leave them as the layout sets them.
        if (starItem.getRank() == 1) {
            crown.setVisibility(View.VISIBLE);
            crown2.setVisibility(View.VISIBLE);
        }

        // A user who gave no stars is shown in gray2 for rank, name and count.
        if (starItem.getGive_stars() == 0) {
            rank.setTextColor(getResources().getColor(R.color.gray2));
            name.setTextColor(getResources().getColor(R.color.gray2));
            stat.setTextColor(getResources().getColor(R.color.gray2));
        }
        listStar.addHeaderView(headView);
    }

    /**
     * Ranks 1 to 3 show a medal drawable with no text, rank 0 shows the no_rank string at content
     * width, and any other rank shows its number as text, for example rank 7 gives "7" with no
     * background.
     */
    private void setRankView(TextView rankView, int rank) {
        switch (rank) {
            case 1:
                rankView.setText("");
                rankView.setBackgroundResource(R.drawable.ic_no_1);
                break;
            case 2:
                rankView.setText("");
                rankView.setBackgroundResource(R.drawable.ic_no_2);
                break;
            case 3:
                rankView.setText("");
                rankView.setBackgroundResource(R.drawable.ic_no_3);
                break;
            case 0:
                // The cast requires the rank view's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rankView.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.leftMargin = DensityUtils.dip2px(activity, 0.0F);
                params.rightMargin = DensityUtils.dip2px(activity, 8.0F);
                rankView.setLayoutParams(params);

                rankView.setBackgroundResource(0);
                rankView.setText(getString(R.string.no_rank));
                break;
            default:
                rankView.setBackgroundResource(0);
                rankView.setText("" + rank);
                break;
        }
    }


    /**
     * StarListFragment_ overrides this to run it on BackgroundExecutor. Page and size are sent as
     * strings with the user token and classId; onNext passes the response to handleResponse and
     * onError rolls back a later page.
     */
    @Background
    void loadStarList(int page, int pageSize, final boolean isFirstLoad) {
        XlhApi.getInstance().getXlhService()
                .getStarList(getToken(), classId, "" + page, "" + pageSize)
                .subscribe(new Subscriber<StarListRespMsg>() {
                    @Override
                    public void onNext(StarListRespMsg starListRespMsg) {
                        handleResponse(starListRespMsg);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.debug(e.getMessage() + " " + e.toString());
                        askPageAgain(isFirstLoad);
                    }

                    public void handleResponse(StarListRespMsg starListRespMsg) {
                        DebugLog.debug(starListRespMsg.getData().toString());
                        // Only status 200 with a non-null top list replaces data and posts a
                        // message. Other responses and errors are logged, and the UI keeps its
                        // current state.
                        if (starListRespMsg.getStatusCode() == 200) {
                            if (starListRespMsg.getData().getToptenz_list() != null) {
                                StarListFragment.this.data = starListRespMsg.getData();
                                // isFirstLoad chooses between building the screen (0) and
                                // refreshing it (1).
                                if(isFirstLoad) {
                                    handler.sendEmptyMessage(0);
                                } else {
                                    handler.sendEmptyMessage(1);
                                }
                            } else {
                                // A null list is only logged; page is not stepped back here.
                                AppLogger.info("【Error】get star list is null");
                            }
                        } else {
                            AppLogger.info("【Error】 get star list errorcode : " + starListRespMsg.getStatusCode());
                            askPageAgain(isFirstLoad);
                        }
                    }
                });
    }

    /**
     * A next page that failed is asked again at the next scroll to the end, instead of leaving
     * the row count at lastCount for good.
     */
    private void askPageAgain(boolean isFirstLoad) {
        // The first load is never rolled back, so page stays at 1. Example: page 3 fails, page
        // returns to 2 and lastCount to 0, so the next scroll to the end passes the count test and
        // asks for page 3 again.
        if (!isFirstLoad) {
            page--;
            lastCount = 0;
        }
    }

    private String getToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // view.getCount() includes the header row, so this compares against the true last row.
        // Example: 10 rows with lastCount 0 requests page 2. If page 2 adds nothing, the count
        // stays at 10 and no further page is requested; if it fails, it is requested again.
        if (view.getLastVisiblePosition() == view.getCount() - 1 && adapter.getCount() != 0) {
            // lastCount is raised before the request goes out, so scroll events that arrive while
            // it is pending see no growth and do not send the same page twice.
            if (adapter.getCount() > lastCount) {
                lastCount = adapter.getCount();
                page++;
                loadStarList(page, pageSize, false);
            }
        }
    }

}
