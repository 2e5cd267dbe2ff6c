/*
 * Activity whose only setup is dependency injection. Once its views are bound, it builds a
 * DuanReviewListComponent from the app component and a module given this activity, then injects
 * into itself.
 */
package cn.jalvemex.view.profile;

import cn.jalvemex.R;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.view.profile.di.DuanReviewListComponent;
import cn.jalvemex.view.profile.di.DuanReviewListModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_duan_review_list)
public class DuanReviewListActivity extends BaseActivity {
    @AfterViews
    public void injectDependencies() {
        DuanReviewListComponent.builder()
                .appComponent(getAppComponent())
                .module(new DuanReviewListModule(this))
                .build()
                .inject(this);
    }
}
