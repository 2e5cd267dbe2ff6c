/*
 * Two-button confirm dialog. The constructor inflates the layout and makes both buttons dismiss by
 * default. setPositive and setNegative relabel a button, show it and can swap in a caller
 * listener. The isSetPos and isSetNeg flags record which setters have run, so the divider between
 * the buttons appears only once both have been called.
 */
package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;

public class CustomDialog extends Dialog {
    private Context mContext;
    TextView mPositiveButton;
    TextView mNegativeButton;
    TextView mContentTextview;
    View line;

    /**
     * Set by the setters, not by init; each setter reads the other flag to decide when the divider
     * becomes visible.
     */
    boolean isSetPos;
    boolean isSetNeg;

    public CustomDialog(Context context) {
        super(context, R.style.alert_dialog);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_layout, null);
        setContentView(view);
        mContentTextview = (TextView) view.findViewById(R.id.dialog_content);
        mPositiveButton = (TextView) view.findViewById(R.id.dialog_positive_button);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onPositive();
            }
        });
        mNegativeButton = (TextView) view.findViewById(R.id.dialog_negative_button);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onNegatvie();
            }
        });
        line = view.findViewById(R.id.tv_line);
    }

    public void setContent(String content) {
        if (mContentTextview != null && !TextUtils.isEmpty(content)) {
            mContentTextview.setText(content);
        }
    }


    /**
     * A non-null listener replaces the default dismiss handler entirely, so it must dismiss the
     * dialog itself. An empty text leaves the button untouched, but the flag is still set, so
     * calling both setters shows the divider whatever they were given.
     */
    public void setPositive(String text, View.OnClickListener onClickListener) {
        if (mPositiveButton != null && !TextUtils.isEmpty(text)) {
            mPositiveButton.setText(text);
            mPositiveButton.setVisibility(View.VISIBLE);
            if (onClickListener != null) {
                mPositiveButton.setOnClickListener(onClickListener);
            }
        }
            isSetPos=true;
        if(isSetNeg)
            line.setVisibility(View.VISIBLE);

    }

    public void setNegative(String text, View.OnClickListener onClickListener) {
        if (mNegativeButton != null && !TextUtils.isEmpty(text)) {
            mNegativeButton.setText(text);
            mNegativeButton.setVisibility(View.VISIBLE);
            if (onClickListener != null) {
                mNegativeButton.setOnClickListener(onClickListener);
            }
        }
        isSetNeg=true;
        if(isSetPos)
            line.setVisibility(View.VISIBLE);
    }

    /**
     * Default handler wired in init; it runs only until a setter supplies its own listener.
     */
    public void onPositive() {
        dismiss();
    }

    public void onNegatvie() {
        dismiss();
    }
}
