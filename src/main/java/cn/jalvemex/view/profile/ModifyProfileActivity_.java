/*
 * Subclass of ModifyProfileActivity that builds its presenter, inflates activity_modify_profile,
 * binds the layout's views onto the parent's fields and wires the address-row click. Creation runs
 * init_ while this instance's notifier is installed, then super.onCreate, then setContentView.
 * Every setContentView overload fires the notifier, which calls onViewChanged; that method fills
 * the fields and calls the parent's init last, so init always sees bound views.
 */
package cn.jalvemex.view.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyProfileActivity_ extends ModifyProfileActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one and keeps the old one, so the
        // static registration inside init_ lands on onViewChangedNotifier_; the old notifier is
        // put back before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so presenter is already set when the parent's creation code
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_modify_profile);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        presenter = ModifyProfilePresenterImpl.create((Context) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Without this notify, a layout set this way would never be bound and init would never
        // run.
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
        // Below platform level 5 the framework does not route the back key to onBackPressed, so it
        // is forwarded here on the first press only (repeat count 0); the event still goes on to
        // super either way.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        avatar = ((SimpleDraweeView) hasViews.findViewById(R.id.mpa_head_imageview));
        chineseNameText = ((TextView) hasViews.findViewById(R.id.mpa_chinese_name_textview));
        englishNameText = ((TextView) hasViews.findViewById(R.id.mpa_english_name_textview));
        birthdayText = ((TextView) hasViews.findViewById(R.id.mpa_birthday_textview));
        addressText = ((TextView) hasViews.findViewById(R.id.mpa_address_textview));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.mpa_actionbar));
        rootLayout = ((LinearLayout) hasViews.findViewById(R.id.rootLayout));
        headRow = ((RelativeLayout) hasViews.findViewById(R.id.headRow));
        englishNameRow = ((RelativeLayout) hasViews.findViewById(R.id.englishNameRow));
        chineseNameRow = ((RelativeLayout) hasViews.findViewById(R.id.chineseNameRow));
        birthdayRow = ((RelativeLayout) hasViews.findViewById(R.id.birthdayRow));
        addressRow = ((RelativeLayout) hasViews.findViewById(R.id.addressRow));
        {
            // The address row has no field and is looked up only to attach its listener; a layout
            // without this id simply gets no handler.
            View view = hasViews.findViewById(R.id.mpa_address_row);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ModifyProfileActivity_.this.onAddressClick();
                    }
                });
            }
        }
        // Called last, after every field and listener is bound.
        init();
    }
}
