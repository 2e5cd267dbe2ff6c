/*
 * Asks whether to pay for an exam, with optional callbacks for either answer that the caller sets
 * before the click.
 */
package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.jalvemex.R;

/**
 * Asks before a monthly exam is paid for: "go to pay" or cancel; either closes the dialog.
 */
public class WeekTestPayDialog extends Dialog {
    private View.OnClickListener enterListener;
    private View.OnClickListener cancelListener;

    public WeekTestPayDialog(Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_week_test_pay);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs with the dialog already closed, so it
                // can open a payment screen or another dialog with this one gone.
                dismiss();
                if (enterListener != null) {
                    enterListener.onClick(v);
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }

    /**
     * Either listener may stay unset, and its button then only closes the dialog.
     */
    public void setEnterClickListner(View.OnClickListener listener) {
        enterListener = listener;
    }

    public void setCancelClickListner(View.OnClickListener listener) {
        cancelListener = listener;
    }
}
