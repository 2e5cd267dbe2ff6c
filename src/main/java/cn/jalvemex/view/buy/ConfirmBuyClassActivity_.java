/*
 * Subclass of the payment confirmation screen that creates the presenter, binds every view field
 * by id, wires the annotated click handlers and then runs init. onCreate installs this instance's
 * OnViewChangedNotifier while dependencies are injected and the superclass is created, then
 * restores the previous notifier and sets the layout. Setting the layout fires the notifier, which
 * calls onViewChanged, so init runs only once the views exist and payPresenter is set. Intents
 * built by ConfirmBuyClassIntentBuilder target this subclass.
 */
package cn.jalvemex.view.buy;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmBuyClassActivity_
    extends ConfirmBuyClassActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the listener registered in injectDependencies
        // attach to it; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, which binds the views and calls init.
        setContentView(R.layout.activity_confirm_buy_class);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is created before super.onCreate, ahead of init attaching the view to it.
        payPresenter = PeriodBuyPresenterBean.newInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so the views are rebound and init runs again whenever the
        // content view is replaced.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static ConfirmBuyClassIntentBuilder intentBuilder(Context context) {
        return new ConfirmBuyClassIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, the first back key press is routed to onBackPressed, and the
        // event still goes to super in every case.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled with findViewById, and an id missing from the layout leaves its field
        // null.
        nameText = ((TextView) hasViews.findViewById(R.id.tv_name));
        netErrorLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_net_error));
        rightsCheck = ((CheckBox) hasViews.findViewById(R.id.cb_rights));
        loadingLayout = hasViews.findViewById(R.id.bca_loading_layout);
        channelText = ((TextView) hasViews.findViewById(R.id.tv_channel));
        alipayLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_alipay));
        costText = ((TextView) hasViews.findViewById(R.id.tv_cost));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
        mainLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_main));
        payButton = ((Button) hasViews.findViewById(R.id.button_pay));
        rightsText = ((TextView) hasViews.findViewById(R.id.tv_rights));
        endTimeInfoText = ((TextView) hasViews.findViewById(R.id.tv_end_time_info));
        alipayCheck = ((CheckBox) hasViews.findViewById(R.id.cb_alipay));
        endTimeText = ((TextView) hasViews.findViewById(R.id.tv_end_time));
        periodDescText = ((TextView) hasViews.findViewById(R.id.tv_period_desc));
        wechatLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_wechat));
        wechatCheck = ((CheckBox) hasViews.findViewById(R.id.cb_wechat));
        // Listeners are set only on views that exist; the payment checkboxes and rows get their
        // listeners in setupViews instead.
        if (rightsCheck!= null) {
            rightsCheck.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmBuyClassActivity_.this.toggleAgreement();
                }

            }
            );
        }
        View view_reload = hasViews.findViewById(R.id.tv_reload);
        if (view_reload!= null) {
            view_reload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmBuyClassActivity_.this.reloadData();
                }

            }
            );
        }
        if (payButton!= null) {
            payButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmBuyClassActivity_.this.submitPay();
                }

            }
            );
        }
        if (rightsText!= null) {
            rightsText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmBuyClassActivity_.this.openStudentRights();
                }

            }
            );
        }
        // init runs last, after all fields and click handlers are in place.
        init();
    }

    public static class ConfirmBuyClassIntentBuilder
        extends ActivityIntentBuilder<ConfirmBuyClassIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ConfirmBuyClassIntentBuilder(Context context) {
            super(context, ConfirmBuyClassActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}
