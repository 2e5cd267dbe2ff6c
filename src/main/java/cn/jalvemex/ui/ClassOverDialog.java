/*
 * A themed dialog that shows a title and a message with a close button. The constructor inflates
 * and binds the layout right away, so setTitle and setContent work as soon as the dialog exists.
 * Both setters ignore null or empty text and leave the view as the layout defines it.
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

public class ClassOverDialog extends Dialog {
	private Context mContext;
	@Bind(R.id.title_textview)
	TextView mTitleTextview;
	@Bind(R.id.content_textview)
	TextView mContentTextview;
	
	public ClassOverDialog(Context context) {
		super(context, R.style.CommonDialogTheme);
		mContext = context;
		init();
	}

	private void init() {
		
        View rootView = LayoutInflater.from(mContext).inflate(
				R.layout.view_exception, null);
        setContentView(rootView);
        // mTitleTextview and mContentTextview stay null until this runs, which is why the setters
        // check them.
        ButterKnife.bind(this, rootView);
	}

	public void setTitle(String title) {
		if (mTitleTextview != null && !TextUtils.isEmpty(title)) {
			mTitleTextview.setText(title);
		}
	}
	
	public void setContent(String content) {
		if (mContentTextview != null && !TextUtils.isEmpty(content)) {
			mContentTextview.setText(content);
		}
	}

	@OnClick(R.id.btn_close)
	public void closeDialog() {
		dismiss();
	}

}
