/*
 * Does the view binding for VipOffFragment. It inflates fragment_vip_off when the parent returns
 * no view. Once the view exists it looks up the three TextViews by id and then calls setupViews.
 * During onCreate it installs its own notifier so that registerListener attaches to it, then puts
 * the previous notifier back.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalvemex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VipOffFragment_
        extends VipOffFragment
        implements HasViews, OnViewChangedListener
{

    private View rootView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the current static notifier, so the registration in
        // registerListener lands in onViewChangedNotifier_. Putting the previous notifier back
        // afterwards leaves other components' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so lookups return null.
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_vip_off, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        rootView_ = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands this fragment as the HasViews to onViewChanged, which binds the fields from
        // rootView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvBuyLesson = ((TextView) hasViews.findViewById(R.id.tv_buy_lesson));
        tvVipOff = ((TextView) hasViews.findViewById(R.id.tv_vip_off));
        tvBuyVip = ((TextView) hasViews.findViewById(R.id.tv_buy_vip));
        // setupViews runs only after all three fields are assigned, and again each time the view
        // is recreated.
        setupViews();
    }

}
