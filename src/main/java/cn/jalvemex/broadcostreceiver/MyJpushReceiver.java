/*
 * Handles JPush broadcasts. Every intent is logged with a readable dump of its extras, a new
 * registration id is bound to the signed-in user's token, and an opened notification is routed to
 * a screen. Routing parses the EXTRA_EXTRA JSON into a JpushEntity and picks a target from its
 * msg_type and from whether the app has a started activity. In the foreground the target activity
 * is started directly; otherwise the app's launch intent is started with intent_type and
 * intent_body extras that describe the target. All other actions are only logged.
 */
package cn.jalvemex.broadcostreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.bean.push.JpushEntity;
import cn.jalvemex.ui.activity.AbsWebViewActivity;
import cn.jalvemex.ui.activity.WebViewActivity_;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.push.PushBinder;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.main.subject.SubjectClassDetailActivity_;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJpushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // printBundle runs for every action before dispatch, so the extra JSON is parsed for
        // logging even when the action only logs.
        DebugLog.info("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            DebugLog.info("[MyReceiver] 接收Registration Id : " + regId);
            AppLogger.info("[Push - Receiver] Registration id={}", regId);

            String userToken = UserInfoManager.getInstance().getUserToken();
            // Binds the new registration id to the current user's token; the outcome is only
            // logged and nothing here retries.
            if (PushBinder.getInstance().bindDevice2(userToken, regId)){
                AppLogger.info("[Push - Receiver]bind device success");
            }else{
                AppLogger.info("[Push - Receiver]bind device error");
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            DebugLog.info("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            DebugLog.info("[MyReceiver] 接收到推送下来的通知");
            // Read with the int getter because the notification id is stored as an int; it is only
            // logged.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            DebugLog.info("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            DebugLog.info("[MyReceiver] 用户点击打开了通知");
            DebugLog.debug("click --- " + bundle);
            // Of all the actions, only an opened notification leads to navigation.
            launchOrRoute(context,bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
            DebugLog.info("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            // Read from the intent with false as the default when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            DebugLog.warn("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            DebugLog.info("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with a getter that matches its value type: int for the notification id,
        // boolean for the connection flag, and EXTRA_EXTRA expanded from JSON. For example, the
        // extra {"a":"1"} appends one line, "key:<extra key>, value: [a - 1]".
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // Skips empty or missing extra data.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    DebugLog.debug("This message has no Extra data");
                    // Moves on to the next key, so an empty extra adds nothing to the dump.
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra is reported to the crash reporter and left out of the
                    // dump, and the loop continues with the remaining keys.
                    CrashReport.postCatchedException(e);
                    DebugLog.error("Get message extra JSON error!");
                }

            } else {
                // Bundle.getString returns null for values that are not Strings, so such keys
                // print as "value:null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // message types: 0 default, 1 html page, 2 buy courses, 3 topic course
    private void launchOrRoute(Context context,Bundle bundle) {
        // Gson yields null for missing or empty extra JSON, which is handled like type 0.
        JpushEntity entity = new Gson().fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), JpushEntity.class);
        // Makes sure entity is non-null for the getMsg_type checks that follow.
        if (entity == null) {
            entity = new JpushEntity();
        }

        // Type 0 in the foreground fails this test and the 2, 3 and 1 tests, then reaches the
        // final else, which also does nothing in the foreground. Type 0 and unknown types
        // therefore behave the same way.
        if (entity.getMsg_type() == 0 && !isAppInForeground(context)) {
            Intent launchIntent = context.getPackageManager().
                    getLaunchIntentForPackage(context.getPackageName());
            // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a receiver
            // context rather than from an activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } else if (entity.getMsg_type() == 2){
            if (isAppInForeground(context)) {
                // Foreground: opens the buy screen directly.
                BuyClassActivity_.intentBuilder(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            } else {
                Intent launchIntent = context.getPackageManager().
                        getLaunchIntentForPackage(context.getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Background: starts the app normally and passes intent_type "intent_buy" for the
                // launched screen to read.
                launchIntent.putExtra("intent_type", "intent_buy");
                context.startActivity(launchIntent);
            }
        }else if (entity.getMsg_type() == 3){
            if (isAppInForeground(context)) {
                // The topic id is passed straight from the parsed entity.
                SubjectClassDetailActivity_.intentBuilder(context).topicLid(entity.getTopic_course_lid()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            } else {
                Intent launchIntent = context.getPackageManager().
                        getLaunchIntentForPackage(context.getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle aBundle = new Bundle();
                // Background: the topic id goes into a nested Bundle under "topic_lid", sent as
                // intent_body together with intent_type "intent_topic".
                aBundle.putString("topic_lid", entity.getTopic_course_lid());
                launchIntent.putExtra("intent_type","intent_topic");
                launchIntent.putExtra("intent_body",aBundle);
                context.startActivity(launchIntent);
            }
        }else if (entity.getMsg_type() == 1){
            if (isAppInForeground(context)) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, WebViewActivity_.class);
                // Foreground: the url and title go to the web view under the AbsWebViewActivity
                // key constants.
                intent.putExtra(AbsWebViewActivity.URL, entity.getHtml_url());
                intent.putExtra(AbsWebViewActivity.TITLE, entity.getHtml_title());
                context.startActivity(intent);
            }else{
                Intent launchIntent = context.getPackageManager().
                        getLaunchIntentForPackage(context.getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle aBundle = new Bundle();
                // Background: the same url and title go under the plain keys "url" and "title"
                // inside intent_body. Whatever reads the launch intent must use these names, not
                // the AbsWebViewActivity keys.
                aBundle.putString("url", entity.getHtml_url());
                aBundle.putString("title", entity.getHtml_title());
                launchIntent.putExtra("intent_type","intent_h5_common");
                launchIntent.putExtra("intent_body",aBundle);
                context.startActivity(launchIntent);
            }
        }else {
            // Unknown msg_type values only bring a backgrounded app forward.
            if (!isAppInForeground(context)) {
                Intent launchIntent = context.getPackageManager().
                        getLaunchIntentForPackage(context.getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
    }

    /**
     * True while a screen of the app is started (visible). getRunningTasks reports the app's own
     * task even while it is in the background.
     */
    private boolean isAppInForeground(Context context){
        // The context argument is not consulted; the answer comes from the application singleton.
        return XlhApplication.getInstance().hasStartedActivity();
    }
}
