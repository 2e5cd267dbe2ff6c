/*
 * Shows a two-page ViewPager under two tab buttons, with an underline view that slides to the
 * chosen tab. init runs once the views are bound. It reads optional arguments and injects
 * dependencies through a component built over a fresh app component. It then sets the title and
 * fills the pager with a recovery page at index 0 and a subject-class page at index 1. Tapping a
 * tab switches the page, animates the underline's x over 300 ms and swaps the two text colours.
 * Attaching requires the host context to implement the nested listener interface.
 */
package cn.jalvemex.view.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.AppComponent;
import cn.jalvemex.AppModule;
import cn.jalvemex.DaggerAppComponent;
import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.view.main.injection.MoreClassFragmentComponentImpl;
import cn.jalvemex.view.main.injection.MoreClassFragmentModule;
import cn.jalvemex.view.main.subject.SubjectClassFragment_;
import cn.jalvemex.view.recover.AllRecoverFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_more_class)
public class MoreClassFragment extends Fragment {

    @ViewById(R.id.ma_actionbar)
    FsActionBar actionBar;
    @ViewById(R.id.lin_net_error)
    LinearLayout netErrorLayout;

    @ViewById(R.id.content_viewpager)
    ViewPager contentViewPager;
    @ViewById(R.id.vip_class_button)
    TextView vipClassButton;
    @ViewById(R.id.subject_class_button)
    TextView subjectClassButton;
    @ViewById(R.id.tab_line)
    View tabLine;

    MoreClassAdapter adapter;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener listener;
    MoreClassPresenter fragmentComponent;

  /**
   * Set by onAttach(Activity) and cleared in onDetach, so it is null while the fragment is
   * detached.
   */
  public Activity activity;
    @AfterViews
    void init() {
        // Arguments are optional. Without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        // Injection runs on every init call, and the module receives this fragment instance.
        MoreClassFragmentComponentImpl.builder()
                .appComponent(createComponent())
                .module(new MoreClassFragmentModule(this))
                .build()
                .inject(this);

        actionBar.setTitle("fast school");

        // Child fragment manager is used because the pages live inside this fragment. The list
        // order must match the indices 0 and 1 that the tab handlers pass to setCurrentItem.
        adapter = new MoreClassAdapter(getChildFragmentManager(), createFragments());

        contentViewPager.setAdapter(adapter);
        // The button's x is not known until layout, so this waits for the first global layout and
        // puts the underline under the subject button. It then removes itself so it runs only
        // once. Before API 16 only the older removeGlobalOnLayoutListener name exists.
        subjectClassButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabLine.setX(subjectClassButton.getX());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    subjectClassButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    subjectClassButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Index 0 is the page shown by selectVipTab and index 1 the page shown by selectSubjectTab.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(AllRecoverFragment_.builder().build());
        fragments.add(SubjectClassFragment_.builder().build());
        return fragments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        activity = null;
    }

    /**
     * Each call builds a new component from a new AppModule rather than reusing one.
     */
    public AppComponent createComponent() {
        return DaggerAppComponent.builder()
                .appModule(new AppModule())
                .build();
    }

    @Click(R.id.vip_class_button)
    public void selectVipTab() {
        contentViewPager.setCurrentItem(0);
        // The animation starts from the underline's current x, so a tap during a running animation
        // continues from where the line is. For example, from 540 to a button at 0 it slides 540
        // down to 0 in 300 ms.
        ValueAnimator lineAnimator = ObjectAnimator.ofFloat(tabLine.getX(), vipClassButton.getX());
        lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tabLine.setX((float) animation.getAnimatedValue());
            }
        });
        lineAnimator.setDuration(300);
        lineAnimator.start();
        vipClassButton.setTextColor(getResources().getColor(R.color.color1));
        subjectClassButton.setTextColor(getResources().getColor(R.color.gray2));
    }

    @Click(R.id.subject_class_button)
    public void selectSubjectTab() {
        contentViewPager.setCurrentItem(1);
        // Target is the button x plus half the root width, using integer division. With a root
        // width of 1081 and a button x of 0 the target is 540.
        ValueAnimator lineAnimator = ObjectAnimator.ofFloat(tabLine.getX(), subjectClassButton.getX() + subjectClassButton.getRootView().getWidth() / 2);
        lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tabLine.setX((float) animation.getAnimatedValue());
            }
        });
        lineAnimator.setDuration(300);
        lineAnimator.start();
        subjectClassButton.setTextColor(getResources().getColor(R.color.color1));
        vipClassButton.setTextColor(getResources().getColor(R.color.gray2));
    }

    /**
     * Empty interface. Only the host's implementation of it is checked in onAttach.
     */
    public interface OnFragmentInteractionListener {
    }
}
