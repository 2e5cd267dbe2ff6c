/*
 * Screen that lists lessons in a RecyclerView, with its presenter injected through
 * LessonSelectComponent built on a new AppComponent. showLessons installs a vertical linear layout
 * manager and the supplied adapter.
 */
package cn.jalvemex.view.stone;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jalvemex.AppComponent;
import cn.jalvemex.AppComponentHolder;
import cn.jalvemex.AppModule;
import cn.jalvemex.R;
import cn.jalvemex.view.stone.injection.LessonSelectComponent;
import cn.jalvemex.view.stone.injection.LessonSelectModule;

public class LessonSelectListActivity extends AppCompatActivity {

    LessonSelectPresenter presenter;

    @Bind(R.id.lesson_select_content) RecyclerView mContentRecyclerView;

    LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968612);
        // Binding has to follow setContentView, or the recycler view cannot be found.
        ButterKnife.bind(this);
        LessonSelectComponent.builder()
                .appComponent(buildAppComponent())
                .lessonSelectModule(new LessonSelectModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call installs a new layout manager, and a null adapter keeps whichever adapter was set
     * before.
     */
    public void showLessons(RecyclerView.Adapter adapter) {
        layoutManager = new LinearLayoutManager(this);
        mContentRecyclerView.setLayoutManager(layoutManager);
        if (adapter != null) {
            mContentRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Builds a new AppComponent from a new AppModule on every call rather than reusing one.
     */
    public AppComponent buildAppComponent() {
        return AppComponentHolder.builder().appModule(new AppModule()).build();
    }
}
