package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.NotificationList;

/**
 * A notice the school sends into a lesson room: its title and text, closed by its button; a
 * later notice replaces the one showing.
 */
public class InNotificationDialog extends Dialog {

    public InNotificationDialog(Context context, NotificationList.NotificationMessage info) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_in_notification);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setInfo(info);
    }

    /**
     * Replaces the text in place, so an open dialog can show a later notice. info must not be
     * null.
     */
    public void setInfo(NotificationList.NotificationMessage info) {
        ((TextView) findViewById(R.id.tv_title)).setText(info.getTitle());
        ((TextView) findViewById(R.id.tv_content)).setText(info.getContent());
    }
}
