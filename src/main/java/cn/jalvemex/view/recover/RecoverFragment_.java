/*
 * Subclass that wires RecoverFragment to its annotations. In onCreate it reads the category
 * arguments and creates the presenter. On view creation it finds the RecyclerView and refresh
 * layout by id and then calls initViews. Its builder creates this subclass with the argument
 * bundle attached.
 */
package cn.jalvemex.view.recover;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;
import cn.jalvemex.ui.swiperefreshlayout.CustomSwipeRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecoverFragment_ extends RecoverFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public View findViewById(int id)
    {
        // Lookups return null when the root view is absent, before onCreateView and after
        // onDestroyView.
        if(rootView == null) {
            return null;
        } else {
            return rootView.findViewById(id);
        }
    }

    public static RecoverFragmentBuilder builder()
    {
        return new RecoverFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Swaps in this fragment's notifier so the listener registered during injection lands on
        // it, then restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the layout is inflated without attaching it, since
        // the fragment manager adds the root to the container.
        if(rootView == null)
            rootView = inflater.inflate(R.layout.fragment_recover, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and runs initViews for each new view.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView()
    {
        rootView = null;
        super.onDestroyView();
    }

    private void initInjections(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments();
        // The presenter is built against the activity the fragment is attached to.
        presenter = RecoverListPresenterInstance.create(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        recyclerView = (RecyclerView)hasViews.findViewById(R.id.recy_recover);
        refreshLayout = (CustomSwipeRefreshLayout)hasViews.findViewById(R.id.mCustomSwipeRefreshLayout);
        initViews();
    }

    private void injectFragmentArguments()
    {
        // A key missing from the bundle leaves its field at 0.
        Bundle args = getArguments();
        if(args != null)
        {
            if(args.containsKey("category_type"))
                categoryType = args.getInt("category_type");
            if(args.containsKey("category_code"))
                categoryCode = args.getInt("category_code");
        }
    }


    /**
     * Callers set category_code and category_type in the bundle; build then creates this subclass
     * so the injections run.
     */
    public static class RecoverFragmentBuilder extends FragmentBuilder<RecoverFragmentBuilder, RecoverFragment>
    {

        @Override
        public RecoverFragment build()
        {
            RecoverFragment_ fragment_ = new RecoverFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
