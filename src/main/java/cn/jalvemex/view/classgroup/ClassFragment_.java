/*
 * Lets ClassFragment find its views and attach click handlers once its view exists, through the
 * AndroidAnnotations notifier. onCreate makes this fragment's notifier current while it registers
 * itself and while super.onCreate runs. onCreateView keeps the root, which is the superclass's
 * view or else the fragment_class layout, for findViewById. onViewCreated fires onViewChanged,
 * which fills the inherited view fields, wires the reload, error and buy buttons, and then calls
 * setupViews. onDestroyView clears the root.
 */
package cn.jalvemex.view.classgroup;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.swiperefreshlayout.CustomSwipeRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassFragment_
    extends ClassFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored only after super.onCreate, so registrations made
        // during that call also reach this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no view is alive, instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_class layout is inflated, unattached, only when the superclass returns no
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_class, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, once contentView_ is set, so the lookups in
        // onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recy_class));
        // This field holds a ViewStub placeholder, not the error view itself. Once the stub is
        // inflated it leaves the hierarchy, so later lookups by this id return null.
        serverErrorView = ((ViewStub) hasViews.findViewById(R.id.view_server_error));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_top_title));
        refreshLayout = ((CustomSwipeRefreshLayout) hasViews.findViewById(R.id.mCustomSwipeRefreshLayout));
        contentLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_recy));
        networkErrorView = ((RelativeLayout) hasViews.findViewById(R.id.view_network_error));
        loadingLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_not_formal));
        // The reload button and the error button both call refreshData. Each handler is attached
        // only if its view is in the layout.
        View view_tv_reload = hasViews.findViewById(R.id.tv_reload);
        if (view_tv_reload!= null) {
            view_tv_reload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClassFragment_.this.refreshData();
                }

            }
            );
        }
        View view_tv_error_click = hasViews.findViewById(R.id.tv_error_click);
        if (view_tv_error_click!= null) {
            view_tv_error_click.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClassFragment_.this.refreshData();
                }

            }
            );
        }
        View view_tv_buy_vip = hasViews.findViewById(R.id.tv_buy_vip);
        if (view_tv_buy_vip!= null) {
            view_tv_buy_vip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClassFragment_.this.onBuyClick();
                }

            }
            );
        }
        // Runs last, after every field and handler has been set.
        setupViews();
    }

}
