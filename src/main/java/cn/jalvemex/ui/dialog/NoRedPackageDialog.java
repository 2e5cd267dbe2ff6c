package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.jalvemex.R;

/**
 * Told when a red packet could not be opened: it is empty or already taken. One button closes it.
 */
public class NoRedPackageDialog extends Dialog {

    public NoRedPackageDialog(Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_no_red_package);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
