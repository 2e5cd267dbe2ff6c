package cn.jalvemex.qcloud;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jalvemex.exception.MessageIdNullException;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.NotificationList;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.PreferenceHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Routes parsed notifications to local broadcasts, one action for messages shown inside the exam
 * room and one for messages shown outside it.
 */
public class NotificationDispatcher {
    private static String inLocation = "lesson_in";
    private static String outLocation = "lesson_out";
    private String examRoomClassName = "cn.jalvemex.view.classroom.testclass.ExamRoomActivity";
    private Context context;
    private NotificationList.NotificationMessage notification;
    private String messageJson;

    public NotificationDispatcher(NotificationList.NotificationMessage notification, Context context) {
        this.notification = notification;
        this.context = context;
    }

    public NotificationDispatcher(String messageJson, Context context) {
        this.messageJson = messageJson;
        this.context = context;
    }

    public void dispatchNotificationList() {
        NotificationList list = null;
        GsonBuilder builder = new GsonBuilder();
        // The serializer and deserializer both store a Date as epoch milliseconds in a JSON
        // number, so the LONG date format is not what reads or writes dates here.
        builder.registerTypeAdapter(Date.class, new DateSerializer()).setDateFormat(DateFormat.LONG);
        builder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
        Gson gson  = builder.create();
        try{
            // A parse failure is reported and leaves list null, which falls through to the
            // "messages is null" branch.
            list = gson.fromJson(messageJson, NotificationList.class);
            AppLogger.debug("notification messages --- " + list.toString(), new Object[0]);
        }catch (Exception e){
            CrashReport.postCatchedException(e);
        }

        //为空判断
        if(null != list && null != list.getMessage_list()
                && list.getMessage_list().size() != 0) {
            //过期判断
            for (NotificationList.NotificationMessage message : list.getMessage_list()) {
                // Only messages with a positive life time are dispatched; zero or negative counts
                // as expired.
                if (message.getLife_time() > 0) {
                    // getDisplay_location() is dereferenced directly, so a message without a
                    // location throws here and stops the rest of the loop.
                    if (message.getDisplay_location().equals(inLocation) && isInClassroom()) {
                        // The duplicate check runs only after location and classroom state match,
                        // so a message for the other location never updates the stored id.
                        if (!isRepeatedId(message.getId())) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cn.jalvemex.in_classroom_message").putExtra("notification", message));
                        }
                    } else if (message.getDisplay_location().equals(outLocation) && !isInClassroom()) {
                        if (!isRepeatedId(message.getId())) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cn.jalvemex.out_classroom_message").putExtra("notification", message));
                        }
                    }
                }
            }
        } else {
            AppLogger.debug("messages is null", new Object[0]);
        }
    }

    public void dispatchApiMessage() {
        if (null == notification) {
            AppLogger.warn("api message is null");
            return;
        }
        AppLogger.debug("api message --- " + notification.toString(), new Object[0]);
        // The id check runs before the life-time check, so an expired message still replaces the
        // stored id.
        if (!isRepeatedId(notification.getId()) && notification.getLife_time() > 0) {
            if (notification.getDisplay_location().equals(inLocation) && isInClassroom()) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cn.jalvemex.in_classroom_message").putExtra("notification", notification));
            } else if (notification.getDisplay_location().equals(outLocation) && !isInClassroom()) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cn.jalvemex.out_classroom_message").putExtra("notification", notification));
            }
        }
    }

    /**
     * True only when the top activity of the most recent running task has a class name containing
     * the exam room class name.
     */
    private boolean isInClassroom() {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
// get the info from the currently running task
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // Assumes getRunningTasks returns at least one entry; an empty list throws here.
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        AppLogger.info("isTopActivity = " + componentInfo.getClassName());
        boolean isTop = false;
        if (componentInfo.getClassName().contains(examRoomClassName)) {
            isTop = true;
        }
        AppLogger.debug(examRoomClassName + " isTop = " + isTop, new Object[0]);
        return isTop;
    }

    /**
     * Only the single last dispatched id is kept, so a message counts as a repeat only if it
     * matches the one just before it. An empty or null id is reported and counted as a repeat, so
     * it is never broadcast.
     */
    private boolean isRepeatedId(String messageId) {
        boolean isRepeated = true;
        if(TextUtils.isEmpty(messageId)){
            CrashReport.postCatchedException(new MessageIdNullException(messageId));
            return isRepeated;
        }

        String id = PreferenceHelper.getInstance(context).getString("id_list", "");
        if (!TextUtils.isEmpty(id) && id.equals(messageId)) {
            isRepeated = true;
            DebugLog.debug("string is id " + id);
        } else {
            isRepeated = false;
            DebugLog.debug("string is not id " + messageId + " --- " + messageId);
            // A new id overwrites the stored value. With ids A, B, A the second A is dispatched
            // again.
            PreferenceHelper.getInstance(context).putString("id_list", messageId);

        }
        return isRepeated;
    }



    public class DateSerializer implements JsonSerializer<Date> {
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return formatDate(src, typeOfSrc, context);
        }

        public JsonElement formatDate(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the date as epoch milliseconds, which matches what DateDeserializer reads.
            return new JsonPrimitive(src.getTime());
        }
    }

    public class DateDeserializer implements JsonDeserializer<Date> {
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
                JsonParseException {
            return parseDate(json, typeOfT, context);
        }

        public Date parseDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Throws if the element is not a JSON primitive, for example a date string inside an
            // object.
            return new Date(json.getAsJsonPrimitive().getAsLong());
        }
    }

}
