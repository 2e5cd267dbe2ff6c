/*
 * Subclass of SingleLessonFragment that fills its view fields and its lesson argument and supplies
 * a builder. onCreate reads the serialized UserLessonsRespMsg from the arguments into respMsg and
 * registers this fragment with its own notifier. After onViewCreated, the notifier calls
 * onViewChanged, which looks up the views in rootView, wires the enter button to onEnterClick and
 * then calls init(). A fragment made through setup().withMessage(...).build() stores the message
 * under the same key that onCreate reads.
 */
package cn.jalvemex.view.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.UserLessonsRespMsg;
import cn.jalvemex.ui.swiperefreshlayout.CustomSwipeRefreshLayout;
import cn.jalvemex.ui.widget.timecountview.CountdownView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingleLessonFragment_ extends SingleLessonFragment
    implements HasViews, OnViewChangedListener {

  private View rootView;

  private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in notifier_ while init_ runs, so registerOnViewChangedListener attaches this fragment
    // to notifier_; the previous notifier is then restored.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(notifier_);
    // Arguments are read before super.onCreate, so respMsg is already set when the base onCreate
    // runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  @Override
  public View findViewById(int id) {
    // Views resolve only within rootView. Before onCreateView and after onDestroyView this returns
    // null, so every lookup would yield null.
    return (rootView == null ? null : rootView.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Uses the base class's view when it returns one; otherwise it inflates fragment_single_lesson
    // without attaching it to the container.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_single_lesson, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    rootView = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    bindLessonData();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged once the view exists, so the fields are set before init() runs.
    notifier_.notifyViewChanged(this);
  }

  public static SingleLessonFragmentBuilder setup() {
    return new SingleLessonFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    levelDesc = (TextView) hasViews.findViewById(R.id.tv_level);
    countdownLayout = (LinearLayout) hasViews.findViewById(R.id.lin_count_time);
    enterButton = (TextView) hasViews.findViewById(R.id.ma_enter_button);
    statusText = (TextView) hasViews.findViewById(R.id.status_time);
    swipeRefreshLayout = (CustomSwipeRefreshLayout) hasViews.findViewById(R.id.mCustomSwipeRefreshLayout);
    courseDesc = (TextView) hasViews.findViewById(R.id.tv_unit);
    courseNameCn = (TextView) hasViews.findViewById(R.id.tv_courseware_name_cn);
    countdownView = (CountdownView) hasViews.findViewById(R.id.tv_time_count);
    subjectName = (TextView) hasViews.findViewById(R.id.tv_lesson_type);
    coverImage = (SimpleDraweeView) hasViews.findViewById(R.id.image);
    courseName = (TextView) hasViews.findViewById(R.id.tv_title);
    // The click listener is attached only if the layout contains the enter button.
    if (enterButton != null) {
      enterButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SingleLessonFragment_.this.onEnterClick();
        }
      });
    }
    // Runs after every view field is assigned, so init() can use them.
    init();
  }

  private void bindLessonData() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      // respMsg is left unchanged when the key is absent.
      if (args_.containsKey("mUserLessonsRespMsg")) {
        respMsg = (UserLessonsRespMsg) args_.getSerializable("mUserLessonsRespMsg");
      }
    }
  }

  public static class SingleLessonFragmentBuilder extends FragmentBuilder<SingleLessonFragmentBuilder, SingleLessonFragment> {

    @Override
    public SingleLessonFragment build() {
      SingleLessonFragment_ fragment_ = new SingleLessonFragment_();
      // Hands over the args filled by withMessage and returns the subclass, so the argument
      // reading and view lookup above take place.
      fragment_.setArguments(args);
      return fragment_;
    }

    public SingleLessonFragmentBuilder withMessage(UserLessonsRespMsg respMsg) {
      args.putSerializable("mUserLessonsRespMsg", respMsg);
      return this;
    }
  }
}
