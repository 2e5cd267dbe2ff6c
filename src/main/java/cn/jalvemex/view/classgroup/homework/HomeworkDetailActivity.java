/*
 * Shows the results handed in for one homework, page by page. setup first builds DetailComponent
 * with this activity and homeworkLid and injects the presenter. It then titles the action bar,
 * installs a linear layout and an endless scroll listener, and asks for page 1. Later pages come
 * from the listener with the same size of 10. The presenter supplies the adapter through
 * setupRecyclerView, and HomeworkDetailViewHolder.bind fills each row from a HomeworkResultItem.
 */
package cn.jalvemex.view.classgroup.homework;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.homework.HomeworkResultItem;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.view.classgroup.homework.injection.DetailComponent;
import cn.jalvemex.view.classgroup.homework.injection.DetailModule;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * One homework's videos from the class, 10 to a page; a cover opens the video
 * (HomeworkResultPresenter makes the adapter and opens the player).
 */
@EActivity(R.layout.activity_homework_detail)
public class HomeworkDetailActivity extends BaseActivity {

    @Extra
    String title;

    /**
     * Passed to DetailModule, so it has to be set before setup runs.
     */
    @Extra
    String homeworkLid;

    @ViewById(R.id.ma_actionbar)
    FsActionBar actionBar;

    @ViewById(R.id.recy_result)
    RecyclerView recyclerView;

    /** Set by HomeworkDetailMembersInjector. */
    HomeworkResultPresenter presenter;

    @AfterViews
    void setup() {
        // Injection must come first: presenter stays null until inject returns, and both the
        // scroll listener and the first load below dereference it.
        DetailComponent.builder().appComponent(getAppComponent()).detailModule(new DetailModule(this, homeworkLid)).build().inject(this);
        actionBar.setTitle(title);
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndLessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // The listener supplies the page number; the page size stays 10, matching the
                // first request.
                presenter.loadResultList(currentPage, 10);
            }
        });
        presenter.loadResultList(1, 10);
    }

    /**
     * Until this is called the list has a layout manager but no adapter, so it shows nothing.
     */
    public void setupRecyclerView(HomeworkResultPresenter.ResultAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public static class HomeworkDetailViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView coverSdv;
        SimpleDraweeView headSdv;
        TextView nameView;
        TextView danView;
        TextView timeView;
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

        public HomeworkDetailViewHolder(View itemView) {
            super(itemView);
            coverSdv = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            headSdv = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            danView = (TextView) itemView.findViewById(R.id.tv_level_dan);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public void bind(HomeworkResultItem item) {
            nameView.setText(item.getEnglish_name());
            danView.setText(item.getLevel_dan_desc());
            // A missing create time shows as an empty string instead of reaching format with null.
            timeView.setText(item.getCreate_time() == null ? "" : dateFormat.format(item.getCreate_time()));
            // Empty or null URLs pass a null URI, so a reused row clears the previous item's
            // picture instead of keeping it.
            headSdv.setImageURI(TextUtils.isEmpty(item.getHead_img()) ? null : Uri.parse(item.getHead_img()));
            coverSdv.setImageURI(TextUtils.isEmpty(item.getConver_url()) ? null : Uri.parse(item.getConver_url()));
        }
    }
}
