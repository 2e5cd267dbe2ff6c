/*
 * Concrete activity that binds BuyResultActivity's views and extras. In onCreate it registers on a
 * temporary notifier and reads the extras before super.onCreate. It then sets the layout, which
 * triggers onViewChanged: the fields are found, clicks are wired, and init renders the result.
 * setIntent re-reads the extras, but the shown text stays as it was until init runs again.
 */
package cn.jalvemex.view.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import java.util.Date;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BuyResultActivity_
        extends BuyResultActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();


    @SuppressWarnings(value = {
            "unchecked",
            "deprecation"
    })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_buy_result);
    }


    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read here, before the layout is set, so paySuccess and expireDate are ready
        // when init renders.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Field ids differ from their names: titleText is tv_title, contentText is tv_info,
     * customerLayout is lin_customer and actionButton is the id button.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        customerServiceText = (TextView) hasViews.findViewById(R.id.tv_customer_service);
        actionBar = (FsActionBar) hasViews.findViewById(R.id.ma_actionbar);
        customerLayout = (LinearLayout) hasViews.findViewById(R.id.lin_customer);
        titleText = (TextView) hasViews.findViewById(R.id.tv_title);
        contentText = (TextView) hasViews.findViewById(R.id.tv_info);
        actionButton = (Button) hasViews.findViewById(R.id.button);
        // Each listener is attached only when its view exists in the layout; the action-bar back
        // arrow is wired separately in updateResultView.
        if (customerServiceText != null) {
            customerServiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BuyResultActivity_.this.onCallServiceClicked();
                }
            });
        }
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BuyResultActivity_.this.onActionClicked();
                }
            });
        }
        init();
    }

    /**
     * An absent key leaves the field as it was, so a later intent without "date" keeps the earlier
     * date. The date is read as a Serializable and cast, so the sender has to put a
     * java.util.Date.
     */
    private void readExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("isSuccess")) {
                paySuccess = args.getBoolean("isSuccess");
            }
            if (args.containsKey("date")) {
                expireDate = ((Date) args.getSerializable("date"));
            }
        }
    }

    /**
     * Updates only the fields from the new intent; nothing is redrawn here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }


}
