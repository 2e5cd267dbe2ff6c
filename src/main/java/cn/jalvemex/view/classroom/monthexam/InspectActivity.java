/*
 * Activity that shows the acctivity_inspect layout and, once its views are bound, builds its
 * dependency component from the app component and an InspectModule, injects itself, then calls an
 * empty follow-up hook.
 */
package cn.jalvemex.view.classroom.monthexam;

import cn.jalvemex.R;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.view.classroom.monthexam.di.InspectComponentImpl;
import cn.jalvemex.view.classroom.monthexam.di.InspectModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.acctivity_inspect)
public class InspectActivity extends BaseActivity {

  @AfterViews void injectDependencies() {
    InspectComponentImpl.builder()
        .appComponent(getAppComponent())
        .inspectModule(new InspectModule(this))
        .build()
        .inject(this);
    afterInjection();
  }

  private void afterInjection() {

  }
}
