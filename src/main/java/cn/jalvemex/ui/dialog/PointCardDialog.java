/*
 * Shows a card from cardInfo and lets the student claim it. The close and get buttons fall back to
 * dismiss and getCard unless a listener set by setCloseListener or setGetCardListener takes their
 * place. getCard picks the server call by type, runs it on an io thread and reports the result
 * with a toast on the main thread.
 */
package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.pointcard.CardInfoEntity;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.BaseRespMsg;

import com.facebook.drawee.view.SimpleDraweeView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows a card the student may take: type 1 is the item of an opened red package, type 2 the
 * lesson's point card. getCard takes it from the server and closes the dialog.
 */
public class PointCardDialog extends Dialog {
    /**
     * A value of 1 claims through the red package call, and any other value through the point card
     * call.
     */
    private final int type;
    private final CardInfoEntity cardInfo;
    private View.OnClickListener closeListener;
    private View.OnClickListener getCardListener;

    public PointCardDialog(Context context, int type, CardInfoEntity cardInfo) {
        super(context, R.style.alert_dialog);
        this.type = type;
        this.cardInfo = cardInfo;
        // cardInfo is read at once, so it must not be null. A null image URL clears the image
        // instead of being parsed.
        setContentView(R.layout.dialog_point_card);
        ((SimpleDraweeView) findViewById(R.id.card_image)).setImageURI(cardInfo.getImage_url() == null ? null : Uri.parse(cardInfo.getImage_url()));
        ((TextView) findViewById(R.id.tv_card_name)).setText(cardInfo.getTitle());
        ((TextView) findViewById(R.id.tv_card_desc)).setText(cardInfo.getDesc());
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default entirely, so the dialog stays open unless
                // the listener closes it itself.
                if (closeListener != null) {
                    closeListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.btn_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCardListener != null) {
                    getCardListener.onClick(v);
                } else {
                    getCard();
                }
            }
        });
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    public void setGetCardListener(View.OnClickListener listener) {
        getCardListener = listener;
    }

    public void getCard() {
        XlhService service = XlhApi.getInstance().getXlhService();
        String token = UserInfoManager.getInstance().getUserToken();
        String userLid = UserInfoManager.getInstance().getUserLid2();
        // Type 1 sends the lesson, red package and item lids, and other types send the card and
        // lesson lids, each in the order its service method takes them.
        Observable<BaseRespMsg> request = type == 1
                ? service.getRedPackage(token, userLid, cardInfo.getLesson_lid(), cardInfo.getRed_package_lid(), cardInfo.getItem_lid())
                : service.getPointCard(token, userLid, cardInfo.getCard_lid(), cardInfo.getLesson_lid());
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseRespMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure the dialog stays open, so the student can press get
                        // again.
                        AppLogger.logError(e);
                        Toast.makeText(getContext(), "领取失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseRespMsg resp) {
                        // Status 200 shows the success text and any other status shows the
                        // server's statusText; the dialog closes in either case.
                        Toast.makeText(getContext(), resp.getStatusCode() == 200 ? "领取成功" : resp.getStatusText(), Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
    }
}
