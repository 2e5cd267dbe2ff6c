package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.jalvemex.R;

/**
 * Tells that a Chinese teacher's WeChat id was copied and is ready to paste into WeChat. One
 * button closes it.
 */
public class FsMessageDialog extends Dialog {

    public FsMessageDialog(Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_fs_message);
        // The layout must contain btn_close; the button only closes the dialog.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
