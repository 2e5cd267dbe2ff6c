/*
 * Binds WaitFragment's view fields and runs its updateView once the layout exists. onCreate
 * registers this fragment with its own notifier, and onCreateView inflates the layout when the
 * superclass returns none. onViewCreated then fires the notifier, which calls onViewChanged to
 * look up the views and fill them.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvemex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WaitFragment_
    extends WaitFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier only for the registration and the superclass call,
        // then puts the previous notifier back so other listeners stay where they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        return ((rootView == null)?null:rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the fragment_wait layout is inflated only when
        // it returns null, and it is not attached to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wait, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root keeps findViewById from reaching the destroyed view hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after the superclass call so that rootView is set when the listener looks up
        // views through findViewById.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        introDownTextView = ((TextView) hasViews.findViewById(R.id.wf_intro_down_textview));
        imageView = ((ImageView) hasViews.findViewById(R.id.iv_image));
        introUpTextView = ((TextView) hasViews.findViewById(R.id.wf_intro_up_textview));
        updateView();
    }

}
