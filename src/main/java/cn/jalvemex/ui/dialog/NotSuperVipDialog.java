package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.OpenRedPackageRespMsg;
import cn.jalvemex.view.buy.BuyClassActivity_;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows what an opened red packet held when the student is not a super VIP and so cannot take it:
 * the item picture and the server's texts. The action button opens the membership purchase; the
 * close button only closes. Texts the server leaves empty keep the layout's defaults.
 */
public class NotSuperVipDialog extends Dialog {

    public NotSuperVipDialog(final Context context, OpenRedPackageRespMsg.Data data) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_not_super_vip);
        // With null data the layout's image and texts stay as they are, and both buttons still
        // work.
        if (data != null) {
            // An empty URL leaves the image unset rather than parsing an empty string.
            if (!TextUtils.isEmpty(data.getItem_image_url())) {
                ((SimpleDraweeView) findViewById(R.id.sim_image)).setImageURI(Uri.parse(data.getItem_image_url()));
            }
            setText(R.id.tv_title, data.getTitle());
            setText(R.id.tv_desc, data.getPic_desc());
            setText(R.id.tv_receive_count, data.getReceive_count_desc());
            setText(R.id.tv_receive_desc, data.getReceive_desc());
            setText(R.id.btn_action, data.getButton_desc());
        }
        findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting an activity from a non-activity context would need
                // FLAG_ACTIVITY_NEW_TASK, which is not set here.
                Intent intent = new Intent();
                intent.setClass(context, BuyClassActivity_.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Null or empty text leaves the layout's default.
     */
    private void setText(int id, String text) {
        if (!TextUtils.isEmpty(text)) {
            ((TextView) findViewById(id)).setText(text);
        }
    }
}
