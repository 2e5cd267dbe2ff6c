/*
 * Exam-leave confirmation dialog whose message is chosen by the status passed to the constructor.
 * Status 1 warns that the exam is about to start and asks the user to return before it does, 2 and
 * 3 warn that leaving may stop the exam from continuing, and any other value hides the message.
 * Both buttons dismiss by default until setPositive or setNegative swaps in a caller listener.
 */
package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;

public class ExamLeftDialog extends Dialog {
    TextView mPositiveButton;
    TextView mNegativeButton;
    TextView mContentTextview;
    TextView mTitleTextView;
    View line;
    private int status;

    public ExamLeftDialog(Context context, int status) {
        super(context, R.style.alert_dialog);
        this.status = status;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exam_left, null);
        mTitleTextView = (TextView)view.findViewById(R.id.dialog_title);
        mContentTextview = (TextView)view.findViewById(R.id.dialog_content);
        mPositiveButton = (TextView)view.findViewById(R.id.dialog_positive_button);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onPositive();
            }
        });
        mNegativeButton = (TextView)view.findViewById(R.id.dialog_negative_button);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onNegatvie();
            }
        });
        line = view.findViewById(R.id.tv_line);
        setContentView(view);
        // Runs after the views are bound, so setContent finds mContentTextview. The message comes
        // from status only here, and a later setContent call can still overwrite it.
        switch (status) {
            case 1:
                setContent("你的考试即将开始，请在考试开始前回到考场");
                break;
            case 2:
            case 3:
                setContent("退出考场将有可能无法继续进行考试");
                break;
            default:
                mContentTextview.setVisibility(View.GONE);
                break;
        }
    }

    public void setContent(String content) {
        if (mContentTextview != null && !TextUtils.isEmpty(content)) {
            mContentTextview.setText(content);
        }
    }


    /**
     * Unlike CustomDialog, an empty text or a missing button hides the divider instead of showing
     * it. A non-null listener replaces the default dismiss handler.
     */
    public void setPositive(String text, View.OnClickListener onClickListener) {
        if (mPositiveButton != null && !TextUtils.isEmpty(text)) {
            mPositiveButton.setText(text);
            mPositiveButton.setVisibility(View.VISIBLE);
            if (onClickListener != null) {
                mPositiveButton.setOnClickListener(onClickListener);
            }
        } else {
            line.setVisibility(View.GONE);
        }

    }

    public void setNegative(String text, View.OnClickListener onClickListener) {
        if (mNegativeButton != null && !TextUtils.isEmpty(text)) {
            mNegativeButton.setText(text);
            mNegativeButton.setVisibility(View.VISIBLE);
            if (onClickListener != null) {
                mNegativeButton.setOnClickListener(onClickListener);
            }
        } else {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Default handler wired in init; it runs only until setPositive supplies a listener of its
     * own.
     */
    public void onPositive() {
        dismiss();
    }

    public void onNegatvie() {
        dismiss();
    }
}
