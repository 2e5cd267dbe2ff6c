/*
 * Formats Date values as short Chinese labels: day words (今天, 明天, 后天) worked out from the hour gap
 * between two times, fixed patterns, minute differences and a same-day check against the device
 * clock. Each method builds its own SimpleDateFormat or Calendar in the default time zone.
 */
package cn.jalvemex.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String formatRelativeTime(Date time1, Date time2) {
        String result="";
        // Hours by which time1 is after time2, as a fraction; e.g. a gap of 90 minutes gives 1.5.
        Double hours = (time1.getTime() - time2.getTime()) / (1000.0 * 60 * 60);
        // A time1 within the next hour returns "before"; a time1 at or before time2 returns
        // "start".
        if (hours <= 1 && hours > 0) {
            result = "before";
        } else if (hours <= 0) {
            result = "start";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time1);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int intHour = calendar.get(Calendar.HOUR_OF_DAY);
            int intMin = calendar.get(Calendar.MINUTE);
            // time1's clock time in fractional hours since its midnight; e.g. 14:30 gives 14.5.
            // For time2 at 10:00 the same day, hours is 4.5, which is within 14.5, so the result
            // is 今天14:30. Moving time1 to 14:30 the next day gives 28.5, which falls in (14.5,
            // 38.5], so the result is 明天.
            float time2Float = intHour + (float) intMin / 60;
            if (hours <= time2Float && hours > 1) {
                // Minutes are zero-padded but the hour is not, giving e.g. 今天9:05.
                result = "今天" + intHour + ":" + (intMin < 10 ? "0" + intMin : intMin);
            } else if (hours > time2Float && hours <= (time2Float + 24)) {
                result = "明天" + intHour + ":" + (intMin < 10 ? "0" + intMin : intMin);
            } else if (hours > (time2Float + 24) && hours <= (time2Float + 48)) {
                result = "后天" + intHour + ":" + (intMin < 10 ? "0" + intMin : intMin);
            } else if(hours > (time2Float + 48)){
                // Beyond two days ahead, shows the month (Calendar.MONTH counts from zero, hence
                // the +1) and the day.
                result = (month + 1) + "月" + day + "日 " + intHour + ":" + (intMin < 10 ? "0" + intMin : intMin);
            }
        }
        return result;
    }

    public static String formatMonthDayTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 H:mm");
        return sdf.format(date);
    }

    public static String formatHourMinute(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    public static String formatDayTime(Date time1, Date time2) {
        String result="";
        Double hours = (time1.getTime() - time2.getTime()) / (1000.0 * 60 * 60);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time1);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int intHour = calendar.get(Calendar.HOUR_OF_DAY);
        int intMin = calendar.get(Calendar.MINUTE);
        float time2Float = intHour + (float) intMin / 60;
        // Unlike formatRelativeTime there is no one-hour or past check, so any time1 at or before
        // time2, even with a negative gap, reads as 今天.
        if (hours <= time2Float){
            result = "今天" + intHour + ":" + (intMin < 10 ? "0" + intMin : intMin);
        } else if (hours > time2Float && hours <= (time2Float + 24)) {
            result = "明天" + intHour + ":" + (intMin < 10 ? "0" + intMin : intMin);
        } else if (hours > (time2Float + 24) && hours <= (time2Float + 48)) {
            result = "后天" + intHour + ":" + (intMin < 10 ? "0" + intMin : intMin);
        } else if(hours > (time2Float + 48)){
            result = (month + 1) + "月" + day + "日 " + intHour + ":" + (intMin < 10 ? "0" + intMin : intMin);
        }

        return result;
    }

    /**
     * 返回分钟数
     */
    public static int minutesBetween(Date beginTime, Date endTime){
        if( beginTime == null || endTime == null ) {
            return 0;
        }else {
            // Whole minutes, truncated toward zero; e.g. 90 seconds gives 1, and the result is
            // negative when endTime comes before beginTime.
            return (int) ((endTime.getTime() - beginTime.getTime()) / (1000 * 60));
        }
    }



    /**
     * 判断给定时间戳与当前系统时间是否为同一天
     * @param targetDate
     */
    public static boolean isSameDay(long targetDate) {
        // Compares calendar year, month and day, both taken in the default time zone.
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(targetDate);
        int year1 = targetCalendar.get(Calendar.YEAR);
        int month1 = targetCalendar.get(Calendar.MONTH);
        int day1 = targetCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar systemCalendar = Calendar.getInstance();
        systemCalendar.setTimeInMillis(System.currentTimeMillis());
        int year2 = systemCalendar.get(Calendar.YEAR);
        int month2 = systemCalendar.get(Calendar.MONTH);
        int day2 = systemCalendar.get(Calendar.DAY_OF_MONTH);

        return (year1 == year2) && (month1 == month2) && (day1 == day2);
    }

    public static String formatDateRange(Date beginDate, Date endDate) {
        if( beginDate == null || endDate == null )
            return null;
        else {
            // Two-digit month and day, e.g. 03月05日 - 03月09日; null when either date is missing.
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
            return format.format(beginDate) + " - " + format.format(endDate);
        }
    }
}
