package cn.jalvemex.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import cn.jalvemex.R;

/**
 * Shown while the app's logs upload; the profile tab hides it when the upload is done.
 */
public class LogUploadDialog extends Dialog {

    /** MANUAL: the student asked for the upload. */
    public enum UpdateType {
        MANUAL
    }

    /**
     * No button is wired here, so the owner has to dismiss the dialog when the upload ends.
     */
    public LogUploadDialog(Activity activity, UpdateType type) {
        super(activity, R.style.alert_dialog);
        setContentView(R.layout.dialog_log_upload);
    }
}
