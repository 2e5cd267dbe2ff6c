/*
 * Subclass that MonthExamActivity.start launches and that binds the views for MonthExamActivity.
 * onCreate registers it as a listener on its own notifier, requests a title-less window, runs the
 * parent onCreate and then sets the exam layout. Each setContentView overload notifies that
 * notifier, and onViewChanged then looks up the annotated views by id, wires the reload click and
 * calls initAfterViews. Because of this chain, every setContentView call repeats the lookups and
 * the whole after-views setup.
 */
package cn.jalvemex.view.classroom.monthexam;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.qcloud.ReGLRootView;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.drawpath.DrawingView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MonthExamActivity_
    extends MonthExamActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ =
      new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration is static and goes to whichever notifier is current. This instance's notifier
    // is therefore swapped in first, and the previous one is restored once the parent onCreate has
    // run.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_month_exam);
  }

  private void registerViewListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // requestWindowFeature must come before any content is set, which holds because this runs
    // ahead of setContentView in onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    {
      // On platform versions below 5, a first back press also goes to onBackPressed. The key still
      // reaches MonthExamActivity.onKeyDown, which consumes back for the exit prompt.
      if (SdkVersionHelper.getSdkInt()<5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        onBackPressed();
      }
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    studentList = ((RecyclerView) hasViews.findViewById(R.id.student_list_recyclerview));
    reloadImage = ((ImageView) hasViews.findViewById(R.id.image_reload));
    videoErrorLayout = hasViews.findViewById(R.id.video_error_layout);
    placeName = ((TextView) hasViews.findViewById(R.id.place_name));
    teacherName = ((TextView) hasViews.findViewById(R.id.tv_teacher_name));
    statusLayout = hasViews.findViewById(R.id.status_layout);
    teacherSmall = ((RelativeLayout) hasViews.findViewById(R.id.rela_teacher_small));
    courseware = ((SimpleDraweeView) hasViews.findViewById(R.id.sim_courseware));
    actionBar = ((FsActionBar) hasViews.findViewById(R.id.actionbar));
    errorDownText = ((TextView) hasViews.findViewById(R.id.error_down_textview));
    drawingView = ((DrawingView) hasViews.findViewById(R.id.my_draw_path));
    stuList = ((LinearLayout) hasViews.findViewById(R.id.lin_stu_list));
    errorUpText = ((TextView) hasViews.findViewById(R.id.error_up_textview));
    videoView = ((ReGLRootView) hasViews.findViewById(R.id.video_couples));
    drawPathLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_draw_path));
    teacherIcon = ((TextView) hasViews.findViewById(R.id.tv_teacher_icon));
    tv_lesson_status = ((TextView) hasViews.findViewById(R.id.tv_lesson_status));
    ca_info_root = ((RelativeLayout) hasViews.findViewById(R.id.ca_info_root));
    iv_logo = ((ImageView) hasViews.findViewById(R.id.iv_logo));
    videoIntroLayout = ((RelativeLayout) hasViews.findViewById(R.id.ca_video_intro_layout));
    // The click is bound only when the layout contains the reload image, and the handler reloads
    // the last courseware address.
    if (reloadImage != null) {
      reloadImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MonthExamActivity_.this.retryCourseware();
        }
      });
    }
    // Runs after every field above is assigned, because initAfterViews and the layout pass it sets
    // up use these views.
    initAfterViews();
  }

}
