/*
 * Launchable subclass that reads the intent extras into nameType and currentName, inflates the
 * layout, then binds the three views and calls init. onCreate registers this object on a notifier
 * that is swapped in only around super.onCreate. The later setContentView fires notifyViewChanged,
 * which reaches onViewChanged, so the extras are in place before setupViews reads them.
 */
package cn.jalvemex.view.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditNameActivity_
    extends EditNameActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after the extras are restored, triggers view binding and init through
        // the overridden setContentView.
        setContentView(R.layout.activity_edit_name);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // Below SDK level 5, a back press with repeat count 0 also calls onBackPressed. The call
        // then continues into EditNameActivity's onKeyDown, which routes back to confirmExit.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
       }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
        chineseNameEdit = ((EditText) hasViews.findViewById(R.id.edit_name_ch));
        englishNameEdit = ((EditText) hasViews.findViewById(R.id.edit_name_en));
        init();
    }

    private void restoreExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A key missing from the intent leaves its field unchanged, which is null on first launch.
        if (extras_!= null) {
            if (extras_.containsKey("type")) {
                this.nameType = extras_.getString("type");
            }
            if (extras_.containsKey("name")) {
                this.currentName = extras_.getString("name");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again keeps both fields in step with a replacement intent.
        super.setIntent(newIntent);
        restoreExtras_();
    }

}
