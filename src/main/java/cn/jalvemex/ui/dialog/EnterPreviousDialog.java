/*
 * Upgrade or purchase prompt built from an EnterPreviousRespMsg.Data. init fills the image, title
 * and content when they are present, wires the close icon to dismiss, and then picks the main
 * button's label, background and action from the data's type. Type 2 opens the confirm-purchase
 * screen for the data's commodity, type 3 opens the class-purchase screen, and any other value
 * shows an acknowledge button that sends a local refresh broadcast. Every button path dismisses
 * the dialog after acting.
 */
package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.EnterPreviousRespMsg;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.buy.ConfirmBuyClassActivity_;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * @description 引导购买/升级的产品弹窗
 */
public class EnterPreviousDialog extends Dialog {
    private Context mContext;
    private EnterPreviousRespMsg.Data mData;
    private SimpleDraweeView sim_image;
    private ImageView iv_close;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_button;

    /**
     * data must be non-null, because init reads it straight away.
     */
    public EnterPreviousDialog(Context context, EnterPreviousRespMsg.Data data) {
        super(context, R.style.alert_dialog);
        mContext = context;
        mData = data;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_enter_previous, null);
        setContentView(view);

        sim_image = (SimpleDraweeView) view.findViewById(R.id.sim_image);
        iv_close = (ImageView)view.findViewById(R.id.iv_close);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_button = (TextView) view.findViewById(R.id.tv_button);
        if (!TextUtils.isEmpty(mData.getPopImg())) {
            sim_image.setImageURI(Uri.parse(mData.getPopImg()));
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
            }
        });
        // An empty title or content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mData.getTypeTitle())) {
            tv_title.setText(mData.getTypeTitle());
        }
        if (!TextUtils.isEmpty(mData.getTypeContent())) {
            tv_content.setText(mData.getTypeContent());
        }
        switch (mData.getType()) {
            case 2:       //进入确认购买界面
                tv_button.setText("立即购买");
                tv_button.setBackgroundResource(R.drawable.bg_red_btn_25dip);
                tv_button.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // Passes the commodity id under the intent_commodity_lid extra key, which
                        // the receiving screen must use to read it.
                        ConfirmBuyClassActivity_.intentBuilder(mContext)
                                .extra("intent_commodity_lid", mData.getCommodityLid())
                                .start();
                        dismiss();
                    }
                });
                break;
            case 3:       //进入购课界面
                tv_button.setText("购课");
                tv_button.setBackgroundResource(R.drawable.bg_red_btn_25dip);
                tv_button.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        BuyClassActivity_.intentBuilder(mContext).start();
                        dismiss();
                    }
                });
                break;
            default:
                tv_button.setText("知道了");
                tv_button.setBackgroundResource(R.drawable.bg_blue_btn_25dip);
                tv_button.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // Sent through LocalBroadcastManager, so only receivers registered in this
                        // app for the cn.jalvemex.main_refresh action get it.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("cn.jalvemex.main_refresh"));
                        dismiss();
                    }
                });
                break;
        }
    }
}
