/*
 * Builds a dialog from the class-over layout with a title, a content line and one acknowledge
 * button. The constructor inflates the layout and binds the views; callers then replace the texts
 * and attach a click handler. Empty strings and null listeners are ignored, so the layout's
 * defaults stay in place.
 */
package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;

public class ClassOverDialog extends Dialog {
    private Context mContext;
    TextView mTitleTextview;
    TextView mContentTextview;
    TextView dialog_co_know;


    public ClassOverDialog(Context context) {
        super(context, R.style.alert_dialog);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_class_over_layout, null);
        setContentView(view);
        mTitleTextview =(TextView) view.findViewById(R.id.dialog_co_title);
        mContentTextview = (TextView) view.findViewById(R.id.dialog_co_content);
        dialog_co_know = (TextView) view.findViewById(R.id.dialog_co_know);
    }

    /**
     * Overloads Dialog's setTitle for a String; the text goes into the layout's own title view,
     * not the window title.
     */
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

    /**
     * init attaches no handler to this button, so the listener passed here is the only code it
     * runs and must dismiss the dialog itself if that is wanted.
     */
    public void setButtonClickListener(View.OnClickListener onClickListener) {
        if (dialog_co_know != null && onClickListener != null) {
            dialog_co_know.setOnClickListener(onClickListener);
        }
    }
}
