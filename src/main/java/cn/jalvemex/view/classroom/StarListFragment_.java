/*
 * Subclass of StarListFragment that inflates fragment_star_list, looks up the five annotated views
 * once the view exists and then calls init. It also replaces loadStarList so each call runs on
 * BackgroundExecutor instead of on the caller's thread.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvemex.R;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StarListFragment_
    extends StarListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while registering, so the listener attaches to
        // it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns no view, and it is not attached
        // to container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_star_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which binds the fields and starts the first
        // load.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivNoRank = ((SimpleDraweeView) hasViews.findViewById(R.id.iv_no_rank));
        listStar = ((ListView) hasViews.findViewById(R.id.list_star));
        linFragment = ((LinearLayout) hasViews.findViewById(R.id.lin_fragment));
        totalStarCount = ((TextView) hasViews.findViewById(R.id.total_star_count));
        linHead = ((LinearLayout) hasViews.findViewById(R.id.lin_head));
        // init runs after every field is set, since refreshUi and addHeader use them.
        init();
    }

    @Override
    public void loadStarList(final int page, final int pageSize, final boolean isFirstLoad) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The superclass body performs the actual request on the executor's thread;
                    // anything it throws goes to the default uncaught exception handler.
                    StarListFragment_.super.loadStarList(page, pageSize, isFirstLoad);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
