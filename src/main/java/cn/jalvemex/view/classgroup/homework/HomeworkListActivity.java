/*
 * Lists the class's homework page by page. setup builds ListComponent with this activity to inject
 * the presenter, titles the action bar from a string resource, installs a linear layout and an
 * endless scroll listener, and requests page 1. The presenter gives back the adapter through
 * setupRecyclerView, and HomeworkListViewHolder.bind puts each HomeworkItem's title in its row.
 */
package cn.jalvemex.view.classgroup.homework;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.homework.HomeworkItem;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.view.classgroup.homework.injection.ListComponent;
import cn.jalvemex.view.classgroup.homework.injection.ListModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The class's video homework, 10 to a page; a row opens that homework's results
 * (HomeworkListPresenter makes the adapter and opens the detail).
 */
@EActivity(R.layout.activity_homework_list)
public class HomeworkListActivity extends BaseActivity {

    @ViewById(R.id.ma_actionbar)
    FsActionBar actionBar;

    @ViewById(R.id.recy_homework)
    RecyclerView recyclerView;

    /** Set by HomeworkListActivityInjector. */
    HomeworkListPresenter presenter;

    @AfterViews
    void setup() {
        // Runs before the listener and the first load below, since both call presenter, which is
        // null until inject returns.
        ListComponent.builder().appComponent(getAppComponent()).listModule(new ListModule(this)).build().inject(this);
        actionBar.setTitle(getString(R.string.homework_title));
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
                // Later pages use the page number from the listener and the same size of 10 as the
                // first call.
                presenter.loadList(currentPage, 10);
            }
        });
        presenter.loadList(1, 10);
    }

    /**
     * Takes any adapter type, unlike the detail screen, which takes the presenter's own adapter
     * class.
     */
    public void setupRecyclerView(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public static class HomeworkListViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public HomeworkListViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }

        public void bind(HomeworkItem item) {
            titleView.setText(item.getTitle());
        }
    }
}
