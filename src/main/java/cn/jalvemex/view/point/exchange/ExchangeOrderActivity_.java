/*
 * Subclass of ExchangeOrderActivity that carries out the layout and view wiring its annotations
 * describe. onCreate registers this instance with its own OnViewChangedNotifier, then sets the
 * layout. Each setContentView overload fires that notifier, which calls onViewChanged to look up
 * every view field by id, attach the click handlers and finally call initView. The back-key
 * override acts only on very old SDK levels.
 */
package cn.jalvemex.view.point.exchange;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExchangeOrderActivity_
    extends ExchangeOrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's one so that the registration in init_
        // lands on it, and the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; it reaches onViewChanged through
        // this class's setContentView override.
        setContentView(R.layout.activity_exchange_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the fields and reruns initView, so a second setContentView
        // would inject and load again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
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
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only when the reported SDK level is below 5 does a first press (repeat count 0)
                // call onBackPressed here; the event reaches the superclass in every case.
                if (SdkVersionHelper.getSdkInt()< 5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks the id; only the clickable views are
        // null-checked before a listener is attached.
        noAddressLayout = ((View) hasViews.findViewById(R.id.no_address_layout));
        haveAddressLayout = ((View) hasViews.findViewById(R.id.have_address_layout));
        commodityNameText = ((TextView) hasViews.findViewById(R.id.commdity_name));
        myPointText = ((TextView) hasViews.findViewById(R.id.mypoint_textview));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.actionbar));
        numberText = ((TextView) hasViews.findViewById(R.id.number_textview));
        nameText = ((TextView) hasViews.findViewById(R.id.name));
        addressText = ((TextView) hasViews.findViewById(R.id.address));
        exchangePriceText = ((TextView) hasViews.findViewById(R.id.exchange_price));
        mobileText = ((TextView) hasViews.findViewById(R.id.mobile));
        totalPriceText = ((TextView) hasViews.findViewById(R.id.total_price_textview));
        commodityImage = ((SimpleDraweeView) hasViews.findViewById(R.id.commdity_image));
        contentLayout = ((View) hasViews.findViewById(R.id.content_layout));
        loadingBar = ((View) hasViews.findViewById(R.id.loading_pbar));
        exchangeButton = ((Button) hasViews.findViewById(R.id.exchange_button));
        if (exchangeButton!= null) {
            exchangeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Forwarding through the outer instance keeps the click logic in
                    // ExchangeOrderActivity's annotated methods.
                    ExchangeOrderActivity_.this.onExchangeClick();
                }
            });
        }
        View view = hasViews.findViewById(R.id.address_layout);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExchangeOrderActivity_.this.onAddressClick();
                }
            });
        }
        View view_plus = hasViews.findViewById(R.id.plus_layout);
        if (view_plus!= null) {
            view_plus.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExchangeOrderActivity_.this.onPlusClick();
                }
            });
        }
        View view_minus = hasViews.findViewById(R.id.minus_layout);
        if (view_minus!= null) {
            view_minus.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExchangeOrderActivity_.this.onMinusClick();
                }
            });
        }
        // initView runs last so every field that it and the later show callbacks use is already
        // bound.
        initView();
    }

}
