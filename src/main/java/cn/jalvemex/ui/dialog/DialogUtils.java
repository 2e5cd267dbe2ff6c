/*
 * Builds a saving dialog without showing it. Back presses and outside touches cannot cancel it, so
 * the caller must dismiss it explicitly.
 */
package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.jalvemex.R;

public class DialogUtils {

    public static Dialog createSavingDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_saving, null);
       Dialog dialog = new Dialog(context, R.style.saving_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(view);
       return dialog;
    }
}
