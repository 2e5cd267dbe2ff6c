/*
 * Subclass that builds the VIP exchange screen. onCreate registers this instance as a listener on
 * its own OnViewChangedNotifier, restores the previous notifier after super.onCreate, and then
 * sets the layout. Setting the content view fires onViewChanged, which binds the action bar, code
 * field and convert button by id, wires the button to onConvertClick and calls initPage. Intents
 * built by ConvertVipIntentBuilder target this subclass.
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
import android.widget.EditText;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConvertVipActivity_
    extends ConvertVipActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is scoped to the superclass onCreate, so registerNotifier attaches only to this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, and setting it triggers onViewChanged
        // and so initPage.
        setContentView(R.layout.activity_convert_vip);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call also rebinds the views and runs initPage again.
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

    public static ConvertVipIntentBuilder intentBuilder(Context context) {
        return new ConvertVipIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, the first back key press calls onBackPressed before the event is
        // passed on.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and only the button listener is
        // guarded by a null check.
        convertButton = ((Button) hasViews.findViewById(R.id.cva_convert));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.cva_actionbar));
        codeEdit = ((EditText) hasViews.findViewById(R.id.edit_code));
        if (convertButton!= null) {
            convertButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConvertVipActivity_.this.onConvertClick();
                }

            }
            );
        }
        // initPage needs actionBar and codeEdit to be bound, so it runs after the lookups.
        initPage();
    }

    public static class ConvertVipIntentBuilder
        extends ActivityIntentBuilder<ConvertVipIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ConvertVipIntentBuilder(Context context) {
            super(context, ConvertVipActivity_.class);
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
