/*
 * An update prompt with a message and optional buttons. Its layout and back-key handling depend on
 * the UpdateType given to the constructor. init picks one of two layouts and blocks dismissal by
 * outside touch in both. For non-MUST types, a back press also runs the listener last given to
 * setNegative, so backing out acts like declining. The setters fill in the views afterwards and
 * tolerate views the chosen layout lacks.
 */
package cn.jalvemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalvemex.R;

import com.umeng.analytics.MobclickAgent;

public class VersionUpdateDialog extends Dialog {

    Context mContext;

    @Bind(R.id.content_textview)
    TextView mContentTextview;
    @Bind(R.id.btn_sure)
    TextView mPositiveButton;
    @Bind(R.id.btn_cancle)
    TextView mNegativeButton;
    @Bind(R.id.line)
    View line;

    public enum UpdateType {
        MANUAL, SHOW, MUST
    }
    ;
    private UpdateType mUpdateType;
    /**
     * Set only by setNegative with a non-null listener. Until then it stays null, and back does
     * nothing extra.
     */
    View.OnClickListener negativeClickListener;

    public VersionUpdateDialog(Context context, UpdateType type) {
        super(context, R.style.CommonDialogTheme);
        mContext = context;
        mUpdateType = type;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView;

        switch (mUpdateType) {
            // Although default comes before case MUST, Java still sends MUST to its own case.
            // MANUAL and SHOW land here.
            default:
                rootView = inflater.inflate(R.layout.view_version_update, null);
                setCanceledOnTouchOutside(false);
                setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                                && keyEvent.getRepeatCount() == 0
                                && negativeClickListener != null) {
                            negativeClickListener.onClick(mPositiveButton);
                        }
                        return false;
                    }
                });
                break;
            case MUST:
                rootView = inflater.inflate(R.layout.view_version_update_must, null);
                setCanceledOnTouchOutside(false);
                // A mandatory update cannot be skipped: the back key quits the app
                setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && keyEvent.getRepeatCount() == 0) {
                            MobclickAgent.onKillProcess(mContext);
                            System.exit(0);
                            Intent intent;
                            PackageManager packageManager = mContext.getPackageManager();
                            intent = packageManager.getLaunchIntentForPackage(mContext.getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            return true;
                        }
                        return false;
                    }
                });
                break;

        }
        // Both branches set rootView, so this runs for every type. Binding inside the constructor
        // lets the setters be called right away.
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
    }

    public void setContent(String content) {
        if (mContentTextview != null && !TextUtils.isEmpty(content)) {
            mContentTextview.setText(content);
        }
    }


    public void setPositive(String str, View.OnClickListener listener) {

        if (mPositiveButton != null && !TextUtils.isEmpty(str)) {
            mPositiveButton.setText(str);
            mPositiveButton.setVisibility(View.VISIBLE);
            if (listener != null) {
                mPositiveButton.setOnClickListener(listener);
            }
        } else if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    public void setNegative(String str, View.OnClickListener listener) {
        if (mNegativeButton != null && !TextUtils.isEmpty(str)) {
            mNegativeButton.setText(str);
            mNegativeButton.setVisibility(View.VISIBLE);
            if (listener != null) {
                mNegativeButton.setOnClickListener(listener);
                // Stored so the back key in non-MUST dialogs does the same as tapping this button.
                negativeClickListener = listener;
            }
        } else if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_sure)
    public void onPositive() {
        dismiss();
    }

    @OnClick(R.id.btn_cancle)
    public void onNegatvie() {
        dismiss();
    }

}
