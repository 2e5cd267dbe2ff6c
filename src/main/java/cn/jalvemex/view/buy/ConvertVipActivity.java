/*
 * Redeems a code typed by the user for VIP status. The convert button is enabled only while the
 * field holds text. A click sends the code, the user's token and the user's lid to cardExchange;
 * on status 200 it opens ExchangeResultActivity with the success description, and otherwise it
 * shows the status text in a toast. The screen also closes itself when a buy_lesson_success local
 * broadcast arrives, through the receiver registered in initPage and unregistered in onDestroy.
 */
package cn.jalvemex.view.buy;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.exception.ErrorCodeException;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.VipInfoRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;

import com.tencent.bugly.crashreport.CrashReport;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_convert_vip)
public class ConvertVipActivity extends BaseActivity implements IntentHandler {

	@ViewById(R.id.cva_actionbar) FsActionBar actionBar;
	@ViewById(R.id.edit_code) EditText codeEdit;
	@ViewById(R.id.cva_convert) Button convertButton;

	LocalBroadcastReceiver receiverRegistry;

	@AfterViews
	void initPage() {
		registerReceiver();
		setupViews();
	}

	private void registerReceiver() {
		receiverRegistry = new LocalBroadcastReceiver(this);
		receiverRegistry.registerAction("cn.jalvemex.buy_lesson_success", this);
	}

	private void setupViews() {
		actionBar.setTitle(getString(R.string.exchange_vip));
		actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checked on every edit: empty text disables the button and any character enables
				// it.
				if (s == null || TextUtils.isEmpty(s)) {
					convertButton.setEnabled(false);
				} else {
					convertButton.setEnabled(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) { }
		});
	}

	@Click(R.id.cva_convert)
	void onConvertClick() {
		exchangeCard();
	}

	private void exchangeCard() {

		// The request runs on the io scheduler and results arrive on the scheduler from
		// the main thread. Each click sends a new request, since nothing disables the button.
		XlhApi.getInstance().getXlhService().cardExchange(getUserToken(),getUserLid(),codeEdit.getText().toString())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// Two reports are posted: first one carrying the entered code for context,
						// then the original error.
						e.printStackTrace();
						CrashReport.postCatchedException(new ErrorCodeException("card_exchage ",0," "," exchange_code is : "+codeEdit.getText().toString()));
						CrashReport.postCatchedException(e);
					}

					@Override
					public void onNext(Object o) {
						handleExchangeResult((VipInfoRespMsg) o);
					}

					public void handleExchangeResult(VipInfoRespMsg msg) {

						Intent intent = new Intent();
						intent.setClass(ConvertVipActivity.this, ExchangeResultActivity_.class);

						// Only status 200 counts as success, and the description is taken from the
						// response data.
						if(msg.getStatusCode() == 200){
							intent.putExtra("isSuccess", true);
							intent.putExtra("succ_desc", msg.getData().getExchange_success_desc());
							startActivity(intent);
						}else{
							Toast.makeText(ConvertVipActivity.this, msg.getStatusText(), Toast.LENGTH_SHORT).show();
							// The failure is logged together with the entered code and the status
							// code and text.
							AppLogger.logMessage("card_exchage error , card is : " + codeEdit.getText().toString() + " errorcode : " + msg.getStatusCode() + " error : " + msg.getStatusText());
						}
					}
				});
	}

	private String getUserLid() {
		return UserInfoManager.getInstance().getUserLid2();
	}

	private String getUserToken() {
		return UserInfoManager.getInstance().getUserToken();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistry != null) {
			receiverRegistry.unregister();
		}
	}

	@Override
	public void handleIntent(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("cn.jalvemex.buy_lesson_success")) {
			finish();
		}
	}
}
