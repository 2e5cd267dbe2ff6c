/*
 * A two-button confirmation dialog with a message. The constructor inflates the layout and binds
 * its views. Callers then fill it with setContent and set up the buttons with setPositive and
 * setNegative. Unless a caller passes its own listener, each button only dismisses the dialog.
 */
package cn.jalvemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalvemex.R;

public class CustomDialog extends Dialog {
	private Context mContext;

    @Bind(R.id.content_textview)
    TextView mContentTextview;
    @Bind(R.id.btn_sure)
    TextView mPositiveButton;
    @Bind(R.id.btn_cancle)
    TextView mNegativeButton;
    @Bind(R.id.line)
    View line;


	public CustomDialog(Context context) {
		super(context, R.style.CommonDialogTheme);
		mContext = context;
		init();
	}

	private void init() {
		
        View rootView = LayoutInflater.from(mContext).inflate(
				R.layout.view_custom_dialog, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
	}
	
	public void setContent(String content) {
		if (mContentTextview != null && !TextUtils.isEmpty(content)) {
			mContentTextview.setText(content);
		}
	}
	
	
	/**
	 * Labels the positive button with str and makes it visible. A non-null listener replaces the
	 * default dismiss handler, so that listener must dismiss the dialog if needed. A null or empty
	 * str leaves the button unchanged and hides the divider.
	 */
	public void setPositive(String str, View.OnClickListener listener) {

        if(mPositiveButton!=null && !TextUtils.isEmpty(str)) {
            mPositiveButton.setText(str);
            mPositiveButton.setVisibility(View.VISIBLE);
            if (listener != null) {
                mPositiveButton.setOnClickListener(listener);
            }
        }else {
            line.setVisibility(View.GONE);
        }
	}

    /**
     * Works like setPositive for the negative button. Empty text from either setter hides the
     * shared divider.
     */
    public void setNegative(String str, View.OnClickListener listener) {
        if(mNegativeButton!=null && !TextUtils.isEmpty(str)) {
            mNegativeButton.setText(str);
            mNegativeButton.setVisibility(View.VISIBLE);
            if (listener != null) {
                mNegativeButton.setOnClickListener(listener);
            }
        }else {
            line.setVisibility(View.GONE);
        }
    }
    
    @OnClick(R.id.btn_sure)
    public void onPositive() {
    	dismiss();
    }

    @OnClick(R.id.btn_cancle)
    public void onNegatvie(){
        dismiss();
    }
}
