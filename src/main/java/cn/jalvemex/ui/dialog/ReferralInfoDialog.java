/*
 * Fills a referral award dialog from the server's data and links to the award's detail page. data
 * is read at once, so it must not be null.
 */
package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.ReferralInfoRespMsg;
import cn.jalvemex.ui.activity.AbsWebViewActivity;
import cn.jalvemex.ui.activity.WebViewActivity_;

/**
 * The referral award: its title, the money and awards left; its button opens the award's page.
 */
public class ReferralInfoDialog extends Dialog {

    public ReferralInfoDialog(final Context context, final ReferralInfoRespMsg.Data data) {
        super(context, R.style.alert_dialog);
        // The content line uses referral_award with the money as its first format argument and the
        // left award text as its second.
        setContentView(R.layout.dialog_referral_info);
        ((TextView) findViewById(R.id.tv_title)).setText(data.getTitle());
        ((TextView) findViewById(R.id.tv_content)).setText(
                context.getString(R.string.referral_award, data.getMoney(), data.getLeft_award_desc()));
        findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web screen loads buy_vip_detail_url under page_title, and the dialog closes
                // only after the screen has been started.
                Intent intent = new Intent(context, WebViewActivity_.class);
                intent.putExtra(AbsWebViewActivity.URL, data.getBuy_vip_detail_url());
                intent.putExtra(AbsWebViewActivity.TITLE, data.getPage_title());
                context.startActivity(intent);
                dismiss();
            }
        });
        // Close only dismisses and opens nothing.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
