/*
 * A progress dialog shown during a download, with a percentage text that setPercent updates. Every
 * update type inflates the same layout and blocks dismissal by an outside touch. Only MUST also
 * sets a key listener, which handles the back key differently from the other types.
 */
package cn.jalvemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jalvemex.R;

import com.umeng.analytics.MobclickAgent;

public class VersionDownloadingDialog extends Dialog {

	Context mContext;
	@Bind(R.id.progress_text)
	TextView mPercentTextView;

	public enum UpdateType {
		MANUAL, SHOW, MUST
	};

	/**
	 * Set in the constructor and read only by init to choose the back-key behaviour.
	 */
	private UpdateType mUpdateType;

	public VersionDownloadingDialog(Context context, UpdateType type) {
		super(context, R.style.CommonDialogTheme);
		mContext = context;
		mUpdateType = type;
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View rootView;
		switch (mUpdateType) {
			case MUST:
					rootView = inflater.inflate(
							R.layout.view_version_download, null);
					setCanceledOnTouchOutside(false);
					// A mandatory update cannot be skipped: the back key quits the app
					setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& keyEvent.getRepeatCount() == 0) {
							MobclickAgent.onKillProcess(mContext);
							System.exit(0);
							Intent intent;
							PackageManager packageManager = mContext.getPackageManager();
							intent = packageManager.getLaunchIntentForPackage(mContext.getPackageName());
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							return true;
						}
						return false;
					}
				});
					setContentView(rootView);
					ButterKnife.bind(this, rootView);
				break;
			default:
					rootView = inflater.inflate(
							R.layout.view_version_download, null);
					setContentView(rootView);
					setCanceledOnTouchOutside(false);
					ButterKnife.bind(this, rootView);
				break;

		}

	}

	/**
	 * Writes the text as given, empty strings included, so the caller must format it, for example
	 * "45%".
	 */
	public void setPercent(String percent) {
		if (mPercentTextView != null) {
			mPercentTextView.setText(percent);
		}
	}

}
