/*
 * Shows a bottom-anchored sharing sheet that sends one entry from a list of share contents to
 * WeChat or QQ. The constructor inflates the layout, registers with both SDKs and wires the three
 * buttons. Each share button scans the content list for the first entry whose share type matches
 * its target, and builds the request for that entry through ShareRequestFactory. show() positions
 * and sizes the window after the base dialog is shown. The owning activity must pass its activity
 * results to setQQCallback so that they reach the QQ SDK instance.
 */
package cn.jalvemex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.share.XlhBaseShareContent;
import cn.jalvemex.utils.ShareRequestFactory;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

public class XlhBaseShareDialog extends Dialog {

    private LinearLayout lin_weixin_firend_share;
    private LinearLayout lin_qq_share;
    private TextView tv_cancel;

    Activity context;
    IWXAPI iwxapi;
    Tencent mTencent;

    /**
     * These are the candidate contents. Each button uses only the first entry of its own share
     * type, so a list with no matching entry makes that button do nothing.
     */
    List<XlhBaseShareContent> xlhBaseShareContents;
    private static final String APP_ID_WECHAT = "YOUR_WECHAT_APP_ID";
    private static final String APP_ID_TENCENT = "YOUR_QQ_APP_ID";

    public XlhBaseShareDialog(Activity context, List<XlhBaseShareContent> xlhBaseShareContents) {
        // The bottom-sheet style is fixed here at construction, while the window gravity,
        // animation and width are applied later in setUpDialog.
        super(context, R.style.BottomSheetBaseShareDialog);
        this.context = context;
        this.xlhBaseShareContents = xlhBaseShareContents;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_xlhbase_share, null);
        setContentView(dialogView);
        lin_weixin_firend_share = (LinearLayout) dialogView.findViewById(R.id.lin_weixin_firend_share);
        lin_qq_share = (LinearLayout) dialogView.findViewById(R.id.lin_qq_share);
        tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        // Registration runs in the constructor, so iwxapi and mTencent are already set when any
        // click handler runs.
        regToWx();
        regToQQ();
        init();
    }

    private void regToWx() {
        iwxapi = WXAPIFactory.createWXAPI(context, APP_ID_WECHAT, true);
        iwxapi.registerApp(APP_ID_WECHAT);
    }
    private void regToQQ() {
        mTencent = Tencent.createInstance(APP_ID_TENCENT, context.getApplicationContext());
    }


    private void init() {
        lin_weixin_firend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //weixin share
                for(int i=0;i<xlhBaseShareContents.size();i++){
                    if(xlhBaseShareContents.get(i).getShare_type().equals(XlhBaseShareContent.SHARE_TYPE.wechat)){
                        iwxapi.sendReq(ShareRequestFactory.buildWebpageRequest(context, xlhBaseShareContents.get(i)));
                        break;
                    }
                }



            }
        });
        lin_qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i=0;i<xlhBaseShareContents.size();i++){
                    if(xlhBaseShareContents.get(i).getShare_type().equals(XlhBaseShareContent.SHARE_TYPE.qq)){
                        // The listener only logs the outcome, so a share that fails or is
                        // cancelled has no visible effect in this dialog.
                        mTencent.shareToQQ(context, ShareRequestFactory.buildShareBundle(xlhBaseShareContents.get(i)), new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                AppLogger.log("complete");
                            }

                            @Override
                            public void onError(UiError uiError) {
                                AppLogger.log("error");
                            }

                            @Override
                            public void onCancel() {
                                AppLogger.log("cancel");
                            }
                        });
                        break;
                    }
                }


            }
        });
        // Cancel only dismisses the dialog, and the same instance can be shown again later.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are re-applied after every super.show(), so each showing sits at the
        // bottom with the bottom animation.
        setUpDialog();
    }

    /**
     * Appends the current time in milliseconds to type. For example, type "webpage" at time 1000
     * gives "webpage1000", and null gives just "1000".
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void setUpDialog(){
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The width is taken from the screen's pixel width. On a 1080-pixel-wide display the sheet
        // becomes 1080 pixels wide.
        params.width = displayMetrics.widthPixels;
        params.alpha = 1.0f;
        window.setAttributes(params);
    }

    public void setQQCallback(int requestCode,int resultCode,Intent intent){
        AppLogger.log(requestCode +" "+resultCode+" "+intent);
        // The result is logged first and then handed to the QQ SDK instance created in regToQQ.
        mTencent.onActivityResult(requestCode, resultCode, intent);
    }
}
