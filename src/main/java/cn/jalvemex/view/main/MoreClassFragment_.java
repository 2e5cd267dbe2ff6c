/*
 * Subclass of MoreClassFragment that binds its views and wires the tab clicks through the
 * AndroidAnnotations view-change API. During onCreate it installs its own notifier, registers
 * itself, then restores the previous notifier. onViewCreated fires that notifier, and
 * onViewChanged looks up every view from rootView, attaches click listeners that call the tab
 * handlers and finally calls init. If the superclass supplies no view, the layout is inflated
 * here.
 */
package cn.jalvemex.view.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreClassFragment_
    extends MoreClassFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this instance's notifier is current so the listener lands
        // on it. Restoring the previous notifier afterwards leaves other components unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so every lookup returns
        // null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass normally returns no view, so fragment_more_class is inflated without
        // attaching it to the container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_more_class, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so lookups made while the view is being torn down return null.
        rootView = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after super has run, with rootView already set.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view field is assigned here before init runs, because init reads them.
        vipClassButton = ((TextView) hasViews.findViewById(R.id.vip_class_button));
        contentViewPager = ((ViewPager) hasViews.findViewById(R.id.content_viewpager));
        netErrorLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_net_error));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
        subjectClassButton = ((TextView) hasViews.findViewById(R.id.subject_class_button));
        tabLine = ((View) hasViews.findViewById(R.id.tab_line));
        // The null checks mean a layout without these ids just skips wiring the click instead of
        // throwing.
        if (subjectClassButton!= null) {
            subjectClassButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MoreClassFragment_.this.selectSubjectTab();
                }

            }
            );
        }
        if (vipClassButton!= null) {
            vipClassButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MoreClassFragment_.this.selectVipTab();
                }

            }
            );
        }
        // Runs on every view creation, so a recreated view gets a new adapter and a fresh
        // injection.
        init();
    }

}
