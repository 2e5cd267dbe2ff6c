/*
 * Lets ClassFragmentV2 find its views and attach click handlers once its view exists, through the
 * AndroidAnnotations notifier. onCreate makes this fragment's own notifier current and registers
 * the fragment as its listener while the superclass's onCreate runs, then puts the previous
 * notifier back. onCreateView keeps the root view so findViewById can search it. onViewCreated
 * then fires onViewChanged, which fills the inherited view fields, wires three buttons and finally
 * calls setupViews. onDestroyView drops the root, so lookups return null until a new view is
 * created.
 */
package cn.jalvemex.view.classgroup;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.swiperefreshlayout.CustomSwipeRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassFragmentV2_
    extends ClassFragmentV2
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this fragment's notifier is
        // swapped in before registerListeners and swapped back only after super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no root, before onCreateView or after onDestroyView, every lookup yields null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is kept. The fragment_class_fragment_v2 layout is
        // inflated only as a fallback, with attachToRoot false so the container is used just for
        // layout params.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_class_fragment_v2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so any lookup from this point on returns null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass has handled the view. By then contentView_ is set, so the
        // lookups in onViewChanged can find the children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClassFragmentV2_ .ClassFragmentV2Builder builder() {
        return new ClassFragmentV2_ .ClassFragmentV2Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is missing from the layout, and the cast then stores
        // null in the field.
        notFormalView = (View) hasViews.findViewById(R.id.lin_not_formal);
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.content_recyclerview));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.actionbar));
        refreshLayout = ((CustomSwipeRefreshLayout) hasViews.findViewById(R.id.refresh_layout));
        netErrorView = (View) hasViews.findViewById(R.id.lin_net_error);
        serverErrorView = (View) hasViews.findViewById(R.id.lin_server_error);
        // Each click handler is attached only if its view exists in the inflated layout.
        View view_tv_buy_vip = hasViews.findViewById(R.id.tv_buy_vip);
        if (view_tv_buy_vip!= null) {
            view_tv_buy_vip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClassFragmentV2_ .this.onBuyClickInternal();
                }

            }
            );
        }
        View view_tv_reload = hasViews.findViewById(R.id.tv_reload);
        if (view_tv_reload!= null) {
            view_tv_reload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClassFragmentV2_ .this.onBuyClick();
                }

            }
            );
        }
        View view_tv_error_click = hasViews.findViewById(R.id.tv_error_click);
        if (view_tv_error_click!= null) {
            view_tv_error_click.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClassFragmentV2_ .this.onBuyClick();
                }

            }
            );
        }
        // Runs last, after every view field and click handler is in place.
        setupViews();
    }

    /**
     * Collects arguments in the inherited args bundle. Both build and createFragment return a new
     * ClassFragmentV2_ that carries those arguments.
     */
    public static class ClassFragmentV2Builder
        extends FragmentBuilder
    {


        @Override
        public ClassFragmentV2 build() {
            return createFragment();
        }
        public ClassFragmentV2 createFragment() {
            ClassFragmentV2_ fragment_ = new ClassFragmentV2_ ();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
